/*
 * Maps the two drag-and-drop flavors, problems and cards, to and from fixed native type names, one
 * map per direction.
 */
package com.ti.et.phoenix.pagesorter.view;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.FlavorMap;
import java.util.HashMap;
import java.util.Map;

public class CardStackFlavorMap implements FlavorMap {

	private Map<String,DataFlavor>	flavorsForNatives;
	private Map<DataFlavor,String>	nativesForFlavors;

	public CardStackFlavorMap() {

		flavorsForNatives = new HashMap<String,DataFlavor>();
        flavorsForNatives.put("ProblemItem", ProblemItem.PROBLEM_FLAVOR);
        flavorsForNatives.put("MiniCardPanel", MiniCardPanel.CARD_DATA_FLAVOR);

        nativesForFlavors = new HashMap<DataFlavor,String>();
		nativesForFlavors.put(ProblemItem.PROBLEM_FLAVOR, "ProblemItem");
		nativesForFlavors.put(MiniCardPanel.CARD_DATA_FLAVOR, "MiniCardPanel");
	}

	/**
	 * Ignores the requested natives and returns the whole shared map itself, so callers get both
	 * entries and any change they make alters later lookups.
	 */
	public Map<String, DataFlavor> getFlavorsForNatives(String natives[]) {
		return flavorsForNatives;
	}

	/**
	 * Likewise ignores the requested flavors and returns the full shared reverse map.
	 */
	public Map<DataFlavor,String> getNativesForFlavors(DataFlavor flavors[]) {
		return nativesForFlavors;
	}
}
