// Stand-in for com.jcminarro:RoundKornerLayout (not served): the corner names.
package com.jcminarro.roundkornerlayout;

public enum CornerType {
    TOP_LEFT, TOP_RIGHT, BOTTOM_RIGHT, BOTTOM_LEFT
}
