package com.ti.et.transferTool.items;

import java.util.ArrayList;

/**
 * The items of one transfer, in the order they are sent.
 */
public class ListOfTransferToolItems extends ArrayList<TransferToolItem> {

	/**
	 * Fixed so serialized lists keep matching as the class changes.
	 */
	private static final long serialVersionUID = 1L;
}
