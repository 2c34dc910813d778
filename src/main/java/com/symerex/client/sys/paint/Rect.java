/*
 * Integer rectangle with right and bottom exclusive, empty whenever right <= left or bottom <=
 * top. Union, intersection and a conservative subtraction support dirty-region bookkeeping.
 */
package com.symerex.client.sys.paint;

public class Rect
{
	public int left, top, right, bottom;
	 
	
	public Rect()  {
		clear();
	}
	public Rect(int left, int top, int right, int bottom)  {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}
	public Rect(Rect r) {
		this.left = r.left;
		this.top = r.top;
		this.right = r.right;
		this.bottom = r.bottom;
	}
	public void clear() {
		// Inverted bounds mark the rectangle as empty
		right = bottom = Integer.MIN_VALUE;
		left = top = Integer.MAX_VALUE;
	}
	/**
	 * Removes r only where it covers a whole strip along an edge, so the result still covers
	 * everything outside r. Example: this (0,0,100,100) minus r (0,0,100,30) gives (0,30,100,100),
	 * while a partial overlap changes nothing.
	 */
	public void conservativelySubtract(Rect r) {
		// (r) represents the sub-area.  (this)
		// represents the remaining region.
		// r spans the full width: trim top or bottom
		if(r.left <= left && r.right >= right) {
			if(top < r.bottom && r.top <= top) top = r.bottom;
			if(r.bottom >= bottom && r.top <= bottom) bottom = r.top;
		}
		// r spans the full height: trim left or right
		if(r.top <= top && r.bottom >= bottom) {
			if(right > r.left && r.right >= right) right = r.left;
			if(left < r.right && r.left <= left) left = r.right;
		}
	}
	public String debugToString() {
		if(empty()) return "empty";
		StringBuffer sb = new StringBuffer();
		sb.append("(");
		sb.append(left);
		sb.append(", ");
		sb.append(top);
		sb.append(") to (");
		sb.append(right);
		sb.append(", ");
		sb.append(bottom);
		sb.append(")");
		return sb.toString();
	}
	public final boolean empty() {
		return bottom <= top || right <= left;
	}
	public boolean equals(Object o) {
		if( this == o ) return true;
	    if( !(o instanceof Rect) ) return false;
	    Rect r = (Rect)o;
	    if(empty()) { return r.empty(); } // empty rects all have the same internal representation
		return left == r.left && top == r.top && right == r.right && bottom == r.bottom;
	}
	public int hashCode() {
		// All empty rectangles hash to 0, matching equals, which treats them as equal.
		return empty() ? 0 : left + (top << 16) + (right << 8) + (bottom << 24);
	}
	public final int height() {
		return bottom - top;
	}
	/**
	 * Sets this to the overlap of r with the x,y,w,h box and returns whether that overlap is
	 * non-empty. Example: r (0,0,10,10) with box 5,5,10,10 gives (5,5,10,10) and true. With no
	 * overlap the fields are left inverted.
	 */
	public boolean setIntersectXYWH(Rect r, int x, int y, int w, int h)
	{
		int xEnd = x + w;
		int yEnd = y + h;
		int rLeft = r.left;
		int rTop = r.top;
		int rRight = r.right;
		int rBottom = r.bottom;
		left   = (rLeft > x ?  rLeft : x);
		top    = (rTop > y ?  rTop : y);
		right  = (rRight < xEnd ?  rRight : xEnd);
		bottom = (rBottom < yEnd ?  rBottom : yEnd);
		return (right > left && bottom > top);
	}
	
	/**
	 * An empty r changes nothing and an empty this takes r's edges. Otherwise the result is the
	 * bounding box, which can include area covered by neither rectangle.
	 */
	public void union(Rect r) {
		if(r.empty()) return;
		if(empty()) {
			left = r.left;
			right = r.right;
			top = r.top;
			bottom = r.bottom;
		} else {
			if(r.left < left) left = r.left;
			if(r.right > right) right = r.right;
			if(r.top < top) top = r.top;
			if(r.bottom > bottom) bottom = r.bottom;
		}
	}

	public final int width() {
		return right - left;
	}

}
