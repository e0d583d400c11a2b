// Stand-in (plain) for the Baidu location SDK: a point of interest near the delivered location.
package com.baidu.location;

public class Poi {
	private final String name;

	Poi(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
