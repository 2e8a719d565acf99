/*
 * Mutable record of public fields whose natural order is ascending priority.
 */
package com.melneria.obj;

public class Ration implements Comparable<Ration> {
	public String nid = "";
	public int type = 0;
	public String name = "";
	public double weight = 0;
	public String key = "";
	public String key2 = "";
	public int priority = 0;

	public Ration() {
	}

	@Override
	public int compareTo(Ration another) {
		// Compares instead of subtracting, which avoids int overflow; priority 2 against 5 yields
		// -1.
		return (this.priority < another.priority ? -1 : (this.priority == another.priority ? 0 : 1)); 
	}
}
