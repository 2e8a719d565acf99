package com.amazon.inapp.purchasing;

import java.util.Map;

/**
 * Stand-in for Amazon In-App Purchasing's ItemDataResponse: item data by SKU. The project asks for
 * no item data, so the stand-in makes none.
 */
public class ItemDataResponse {
  private final Map<String, String> itemData;

  ItemDataResponse(Map<String, String> itemData) {
    this.itemData = itemData;
  }

  public Map<String, String> getItemData() {
    return itemData;
  }
}
