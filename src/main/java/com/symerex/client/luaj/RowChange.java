package com.symerex.client.luaj;

/**
 * one deferred row update for listener, applied later by UpdateQueue.run.
 */
final class RowChange {
    RowListener listener;
    TableRow[] rows;
    int start;
    int count;

    public RowChange(RowListener listener, TableRow[] rows, int start, int count) {
	this.listener = listener;
	this.rows = rows;
	this.start = start;
	this.count = count;
    }
}
