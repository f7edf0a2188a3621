/*
 * Wrapper around a list of Damper objects, with a getter only.
 */
package com.obdetro.cormeton.dapmer.model;

import java.util.ArrayList;

public class damperResponce {

	private ArrayList<Damper> dampers;

	public ArrayList<Damper> getDampers() {
		return dampers;
	}
}
