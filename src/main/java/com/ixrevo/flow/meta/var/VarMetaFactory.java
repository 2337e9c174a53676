/*
 * Creates a VarMeta from a flow variable row; not instantiable.
 */
package com.ixrevo.flow.meta.var;

import com.ixrevo.Row;

public class VarMetaFactory {

    public static VarMeta getVarMeta(Row row) {
        return new VarMeta(row);
    }

    private VarMetaFactory() {
    }
}
