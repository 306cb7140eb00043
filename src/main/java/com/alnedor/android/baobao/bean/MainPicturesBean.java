/*
 * Empty class with no fields or methods; instances carry only their type.
 */
package com.alnedor.android.baobao.bean;

public class MainPicturesBean  {
}
