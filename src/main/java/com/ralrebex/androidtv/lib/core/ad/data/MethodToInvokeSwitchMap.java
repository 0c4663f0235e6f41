/*
 * Builds a fixed table, once when the class is first loaded, that maps slot positions to case
 * numbers 1 through 8, one for each GeneratedMessageLite.MethodToInvoke constant. A switch over
 * the enum can read a slot and branch on the case number stored there. A slot that is never
 * written keeps 0.
 */
package com.ralrebex.androidtv.lib.core.ad.data;

import com.ralrebex.protobuf.GeneratedMessageLite;

public class MethodToInvokeSwitchMap {
    /**
     * The table has eight slots, and each holds a case number from 1 to 8, or 0 if its assignment
     * was skipped.
     */
    public static final int[] $SwitchMap$com$ralrebex$protobuf$GeneratedMessageLite$MethodToInvoke;

    static {
        // Calling values() touches the enum class so it is loaded before its constants are read
        // below.
        GeneratedMessageLite.MethodToInvoke.values();
        $SwitchMap$com$ralrebex$protobuf$GeneratedMessageLite$MethodToInvoke = new int[8];
        // Each block reads one constant and writes one slot. If the loaded enum lacks that
        // constant, the NoSuchFieldError is swallowed and the remaining slots are still filled.
        // For example, NEW_MUTABLE_INSTANCE puts case 1 in slot 4.
        try {
            GeneratedMessageLite.MethodToInvoke invoke = GeneratedMessageLite.MethodToInvoke.NEW_MUTABLE_INSTANCE;
            $SwitchMap$com$ralrebex$protobuf$GeneratedMessageLite$MethodToInvoke[4] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            GeneratedMessageLite.MethodToInvoke invoke = GeneratedMessageLite.MethodToInvoke.IS_INITIALIZED;
            $SwitchMap$com$ralrebex$protobuf$GeneratedMessageLite$MethodToInvoke[0] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            GeneratedMessageLite.MethodToInvoke invoke = GeneratedMessageLite.MethodToInvoke.MAKE_IMMUTABLE;
            $SwitchMap$com$ralrebex$protobuf$GeneratedMessageLite$MethodToInvoke[3] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            GeneratedMessageLite.MethodToInvoke invoke = GeneratedMessageLite.MethodToInvoke.NEW_BUILDER;
            $SwitchMap$com$ralrebex$protobuf$GeneratedMessageLite$MethodToInvoke[5] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            GeneratedMessageLite.MethodToInvoke invoke = GeneratedMessageLite.MethodToInvoke.VISIT;
            $SwitchMap$com$ralrebex$protobuf$GeneratedMessageLite$MethodToInvoke[1] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            GeneratedMessageLite.MethodToInvoke invoke = GeneratedMessageLite.MethodToInvoke.MERGE_FROM_STREAM;
            $SwitchMap$com$ralrebex$protobuf$GeneratedMessageLite$MethodToInvoke[2] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            GeneratedMessageLite.MethodToInvoke invoke = GeneratedMessageLite.MethodToInvoke.GET_DEFAULT_INSTANCE;
            $SwitchMap$com$ralrebex$protobuf$GeneratedMessageLite$MethodToInvoke[6] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            GeneratedMessageLite.MethodToInvoke invoke = GeneratedMessageLite.MethodToInvoke.GET_PARSER;
            // GET_PARSER takes slot 7 with case 8, which completes the table: slots 0 to 7 are
            // each written exactly once.
            $SwitchMap$com$ralrebex$protobuf$GeneratedMessageLite$MethodToInvoke[7] = 8;
        } catch (NoSuchFieldError e) {}
    }
}
