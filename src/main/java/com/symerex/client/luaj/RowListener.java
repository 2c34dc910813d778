package com.symerex.client.luaj;

/**
 * receives row changes queued by the ui library.
 */
public interface RowListener {

    /**
     * called with the changed rows, their start position and count.
     */
    public void onRowsChanged(TableRow[] values, int position, int count);
}
