/*
 * Single callback reporting a tapped row's type code and position.
 */
package com.lanvalor.creativenameonphoto.interfaces;

public interface AdapterItemOnClick {
    void OnClick(int type, int position);
}
