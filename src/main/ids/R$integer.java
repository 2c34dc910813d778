/*
 * Holds the IDs of six integer resources, read with Resources.getInteger; template n maps to
 * 2131296256 + (n - 1), so template 4 is 2131296259.
 */
package com.pelvatix.viewdini;

public final class R$integer {
    public static final int num_tiles_on_curation_template_1 = 2131296256;
    public static final int num_tiles_on_curation_template_2 = 2131296257;
    public static final int num_tiles_on_curation_template_3 = 2131296258;
    public static final int num_tiles_on_curation_template_4 = 2131296259;
    public static final int num_tiles_on_curation_template_5 = 2131296260;
    public static final int num_tiles_on_curation_template_6 = 2131296261;
}
