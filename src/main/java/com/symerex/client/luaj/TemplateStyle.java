package com.symerex.client.luaj;

/**
 * parseElements sets the style name to the template's name when no "style" is given.
 */
public interface TemplateStyle {
    
    /**
     * returns the style name.
     */
    public String getStyle();
}
