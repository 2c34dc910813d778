package com.symerex.client.luaj;

/**
 * a row of list data. cells are counted from 0, although the lua table counts from 1.
 */
public interface TableRow {
    
    /**
     * return an object for index col starting from 0.
     */
    public Object getCell(int col);
    
    /**
     * returns the template name
     */
    public String getTemplate();
    
    /**
     * return the content of the row as a lua table.
     */
    public org.luaj.vm2.o toLuaTable();

    /**
     * returns whether the row is a section with a header
     * and a footer.
     */
    public boolean isSection();
}
