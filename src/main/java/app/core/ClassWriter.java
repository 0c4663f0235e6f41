package app.core;

public class ClassWriter {

    public int version;

    public int access;

    public int superClassIndex;

    public int interfaceCount;

    public int[] interfaceIndexes;

    public FieldInfo attributes;

    public MethodInfo methods;

    public int nextNameIndex = 1;

	public final ByteVector pool = new ByteVector();

    public final ConstantItem stringKey;
 
    public final ConstantItem lookupKey;

    public final ConstantItem hashKey;

    public int threshold;

    public ConstantItem[] table = new ConstantItem[256];

    public int thisClassIndex;


    public FieldInfo lastAttribute;

    public MethodInfo lastMethod;

    public ClassWriter() {

        double beta = 256;
        this.threshold = (int) (beta * 0.75d);
        this.stringKey = new ConstantItem();
        this.lookupKey = new ConstantItem();
        this.hashKey = new ConstantItem();
    }

    // Returns the pool entry equal to key, comparing only the values that matter for its tag.
    public final ConstantItem findEntry(ConstantItem key) {
        ConstantItem entry = this.table[key.hashCode % this.table.length];
        while (entry != null) {
            if (entry.entryType != key.entryType) {
                entry = entry.next;
            } else {
                boolean found = false;
                int type = key.entryType;
                switch (type) {
                    case 1:
                    case 13:
                        found = entry.strVal1.equals(key.strVal1);
                        break;
                    case 2:
                    case 9:
                    case 10:
                    case 11:
                    default:
                        found = entry.strVal1.equals(key.strVal1) && entry.strVal2.equals(key.strVal2) && entry.strVal3.equals(key.strVal3);
                        break;
                    case 3:
                    case 4:
                        found = entry.intVal == key.intVal;
                        break;
                    case 5:
                    case 6:
                    case 15:
                        found = entry.longVal == key.longVal;
                        break;
                    case 7:
                    case 8:
                        found = entry.strVal1.equals(key.strVal1);
                        break;
                    case 12:
                        found = entry.strVal1.equals(key.strVal1) && entry.strVal2.equals(key.strVal2);
                        break;
                }
                if (!found) {
                    entry = entry.next;
                } else {
                    return entry;
                }
            }
        }
        return entry;
    }

    public ConstantItem classItem(String name) {
        this.lookupKey.set(7, name, null, null);
        ConstantItem result = findEntry(this.lookupKey);
        if (result == null) {
            this.pool.putTypeIndex(7, utf8Item(name));
            result = new ConstantItem(this.nextNameIndex++, this.lookupKey);
            addEntry(result);
        }
        return result;
    }

    public ConstantItem nameAndType(String name, String descriptor) {
        this.lookupKey.set(12, name, descriptor, null);
        ConstantItem result = findEntry(this.lookupKey);
        if (result == null) {
            int nameIndex = utf8Item(name);
            int descIndex = utf8Item(descriptor);
            this.pool.putTypeIndex(12, nameIndex);
            this.pool.putShort(descIndex);
            result = new ConstantItem(this.nextNameIndex++, this.lookupKey);
            addEntry(result);
        }
        return result;
    }

    public int utf8Item(String value) {
        this.stringKey.set(1, value, null, null);
        ConstantItem entry = findEntry(this.stringKey);
        if (entry == null) {
            this.pool.putByte(1);
            int end = value.length();
            ByteVector byteVector = this.pool;
            int oldLen = byteVector.length;
            if (oldLen + 2 + end > byteVector.data.length) {
                this.pool.enlarge(end + 2);
            }
            byte[] data = this.pool.data;
            int i = oldLen + 1;
            data[oldLen] = (byte) (end >>> 8);
            int oldLen2 = i + 1;
            data[i] = (byte) end;
            for (int i2 = 0; i2 < end; i2++) {
                char c = value.charAt(i2);
                if (c < '\u0001' || c > 127) {
                    throw new UnsupportedOperationException();
                }
                data[oldLen2 + i2] = (byte) c;
            }
            this.pool.length = oldLen2 + end;
            entry = new ConstantItem(this.nextNameIndex++, this.stringKey);
            addEntry(entry);
        }
        return entry.index;
    }

    public final void addEntry(ConstantItem entry) {
        if (this.nextNameIndex > this.threshold) {
            int oldLen = this.table.length;
            int newLen = (oldLen * 2) + 1;
            ConstantItem[] newTable = new ConstantItem[newLen];
            int i = oldLen;
            while (true) {
                int i2 = i - 1;
                if (i > 0) {
                    ConstantItem item = this.table[i2];
                    while (true) {
                        ConstantItem curr = item;
                        if (curr != null) {
                            int index = curr.hashCode % newTable.length;
                            ConstantItem oldEntry = curr;
                            item = curr.next;
                            oldEntry.next = newTable[index];
                            newTable[index] = oldEntry;
                        } else {
                            break;
                        }
                    }
                    i = i2;
                } else {
                    this.table = newTable;
                    double alpha = newTable.length;
                    this.threshold = (int) (alpha * 0.75d);
                    break;
                }
            }
        }
        int index2 = entry.hashCode % this.table.length;
        entry.next = this.table[index2];
        this.table[index2] = entry;
    }

    public byte[] toByteArray() {
        int size = 24 + (this.interfaceCount * 2);

        int fieldsCount = 0;
        FieldInfo field = this.attributes;
        while (field != null) {
            fieldsCount++;
            size = size + 8;
            field = field.next;
        }

        int methodsCount = 0;
        MethodInfo method = this.methods;
        while (method != null) {
            methodsCount++;
            int methodSize = 8;
            if (method.code.length > 0) {
                method.classWriter.utf8Item("Code");
                methodSize = method.code.length + 18 + 0 + 8;
            }
            if (method.exceptionCount > 0) {
                method.classWriter.utf8Item("Exceptions");
                methodSize += (method.exceptionCount * 2) + 8;
            }
            size += methodSize;
            method = method.next;
        }
        int size2 = size + this.pool.length;
        ByteVector out = new ByteVector(size2);
        out.putInt(-889275714);
        out.putInt(this.version);
        out.putShort(this.nextNameIndex);
        out.putByteArray(this.pool.data, 0, this.pool.length);
        out.putShort(this.access & (-393217));
        out.putShort(this.thisClassIndex);
        out.putShort(this.superClassIndex);
        out.putShort(this.interfaceCount);
        for (int i = 0; i < this.interfaceCount; i++) {
            out.putShort(this.interfaceIndexes[i]);
        }
        out.putShort(fieldsCount);
        FieldInfo field2 = this.attributes;
        while (true) {
            FieldInfo field3 = field2;
            if (field3 != null) {
                out.putShort(1);
                out.putShort(field3.nameIndex);
                out.putShort(field3.descriptorIndex);
                out.putShort(0);
                field2 = field3.next;
            } else {
                out.putShort(methodsCount);
                MethodInfo method2 = this.methods;
                while (true) {
                    MethodInfo method3 = method2;
                    if (method3 != null) {
                        out.putShort(1);
                        out.putShort(method3.nameIndex);
                        out.putShort(method3.descriptorIndex);
                        int attrCount = 0;
                        int i2 = 0;
                        if (method3.code.length > 0) {
                            i2 = 0 + 12;
                            attrCount = 0 + 1;
                        }
                        if (method3.exceptionCount > 0) {
                            attrCount++;
                        }
                        out.putShort(attrCount);
                        if (method3.code.length > 0) {
                            i2 += method3.code.length;
                            out.putShort(method3.classWriter.utf8Item("Code"));
                            out.putInt(i2 + 0);
                            out.putShort(method3.maxStack);
                            out.putShort(method3.maxLocals);
                            out.putInt(method3.code.length);
                            out.putByteArray(method3.code.data, 0, method3.code.length);
                            out.putShort(0);
                            out.putShort(0);
                        }
                        if (method3.exceptionCount > 0) {
                            out.putShort(method3.classWriter.utf8Item("Exceptions"));
                            out.putInt((method3.exceptionCount * 2) + 2);
                            out.putShort(method3.exceptionCount);
                            for (int i3 = 0; i3 < method3.exceptionCount; i3++) {
                                out.putShort(method3.exceptions[i3]);
                            }
                        }
                        method2 = method3.next;
                    } else {
                        out.putShort(0);
                        return out.data;
                    }
                }
            }
        }
    }

    public void init(int structVer, int modifiers, String className, String superName, String[] interfaceNames) {
        this.version = structVer;
        this.access = modifiers;
        this.thisClassIndex = classItem(className).index;
        this.superClassIndex = superName == null ? 0 : classItem(superName).index;
        if (interfaceNames != null && interfaceNames.length > 0) {
            this.interfaceCount = interfaceNames.length;
            this.interfaceIndexes = new int[this.interfaceCount];
            for (int i = 0; i < this.interfaceCount; i++) {
                this.interfaceIndexes[i] = classItem(interfaceNames[i]).index;
            }
        }
    }
}
