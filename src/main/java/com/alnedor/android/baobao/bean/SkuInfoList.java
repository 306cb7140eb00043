package com.alnedor.android.baobao.bean;

/**
 * Element type of ProductInfoListRequest.skuInfoList. Nothing reads or writes its members.
 */
public class SkuInfoList {

}
