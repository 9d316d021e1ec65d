/*
 * Pairs an integer view id with an XxFrameInnerView and a view type id that starts at 1 and can be
 * replaced later through setViewTypeId.
 */
package com.zennolio.gamesdk.widget;

public class XxStackInnerViewData
{
  protected int mViewId;
  protected int mViewTypeId;
  protected XxFrameInnerView mInnerView;

  public XxStackInnerViewData(int id, XxFrameInnerView view)
  {
    this.mViewId = id;
    this.mInnerView = view;
    this.mViewTypeId = 1;
  }

  public int getViewId() {
    return this.mViewId;
  }

  public XxFrameInnerView getFrameInnerView() { return this.mInnerView; }

  public int getViewTypeId() {
    return this.mViewTypeId;
  }

  public void setViewTypeId(int type) {
    this.mViewTypeId = type;
  }
}
