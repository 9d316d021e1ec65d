/*
 * Carries an integer id and a string-keyed map of values that callers store and read by name;
 * toString reads the pay card and product-count keys. clone gives a separate map, but shares the
 * key and value objects with the source.
 */
package com.zennolio.gamesdk.widget;

import java.util.HashMap;

public class XxTransferInfo
  implements Cloneable
{
  protected int mInfoId;
  protected HashMap<String, Object> mHashMap;

  public XxTransferInfo(int id)
  {
    this.mInfoId = id;
    this.mHashMap = new HashMap<String, Object>();
  }

  public int getInfoId() {
    return this.mInfoId;
  }

  /**
   * Removing the key first means put never finds an earlier value, so this always returns null.
   */
  public Object addElement(String key, Object value) {
    this.mHashMap.remove(key);
    return this.mHashMap.put(key, value);
  }

  public Object getValueByKey(String key) {
    return this.mHashMap.get(key);
  }

  public Object removeValueByKey(String key) {
    return this.mHashMap.remove(key);
  }

  /**
   * After this the map is null, so any later call to add, get, remove, toString or clone throws
   * NullPointerException.
   */
  public void clearMap() {
    this.mHashMap.clear();
    this.mHashMap = null;
  }

  @Override
  public String toString()
  {
    // The card password is never printed: it shows as six asterisks when present and as null when
    // absent.
    return new StringBuffer().append("mOrderType:").append(this.mInfoId).append("|").append("cardId:").append(getValueByKey("payCardId")).append("|").append("cardPass:").append(getValueByKey("payCardPassword") == null ? null : "******").append("|").append("coinCount:").append(getValueByKey("productCount")).toString();
  }

  @Override
  public XxTransferInfo clone()
    throws CloneNotSupportedException
  {
    XxTransferInfo copy = (XxTransferInfo)super.clone();
    copy.mInfoId = this.mInfoId;
    copy.mHashMap = ((HashMap)this.mHashMap.clone());
    return copy;
  }
}
