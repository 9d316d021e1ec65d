/*
 * Wraps a list of GiftDatas entries on top of BaseData's common fields.
 */
package com.zennolio.gamesdk.net.model;

import java.util.List;

/**
 * do=gamecode: 礼包列表.
 */
public class GiftFragmentJBean extends BaseData {
    private List<GiftDatas> data;

    public List<GiftDatas> getData() {
        return data;
    }
}
