package com.jalviren.screen.prank.cracked.real.glass.model;

import java.io.Serializable;

/**
 * One ad entry of an AdList. Nothing reads its fields, so it holds none.
 */
public class AdItem implements Serializable {
}
