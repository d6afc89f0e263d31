/*
 * Encodes annotation element values into class-file bytes and writes them out as annotation
 * attributes. A visitor call appends one tagged element_value to the shared ByteVector and
 * increments a counter. visitEnd later writes that counter into a two-byte placeholder reserved in
 * the parent buffer. Nested annotations and arrays get a child encoder that writes into the same
 * buffer. Top-level encoders are chained through next; putAnnotation and putAnnotations close
 * every encoder in a chain and copy its bytes, while computeSize only totals lengths for callers
 * sizing an attribute ahead of time.
 */
package net.belrivex;

final class AnnotationEncoder extends AnnotationWriter {
    /**
     * Output buffer for this encoder's element values; nested children share it, so their bytes
     * appear inline.
     */
    final private ByteVector bytes;
    /**
     * Next encoder in a singly linked chain of annotations written to the same attribute.
     */
    AnnotationEncoder next;
    /**
     * When true each value is preceded by a two-byte name index (annotation members); array
     * elements are unnamed, so it is false for them.
     */
    final private boolean named;
    final private ClassBuilder writer;
    private int count;
    /**
     * Buffer holding the two-byte count placeholder that visitEnd fills in; null means no count is
     * patched.
     */
    final private ByteVector parent;
    /**
     * Position in parent of the high byte of the count placeholder.
     */
    final private int offset;
    /**
     * Back link set only while writing, so the chain can be emitted from its last node to its
     * first.
     */
    private AnnotationEncoder previous;

    AnnotationEncoder(ClassBuilder writer, boolean named, ByteVector bytes, ByteVector parent, int offset) {
        super();
        this.writer = writer;
        this.named = named;
        this.bytes = bytes;
        this.parent = parent;
        this.offset = offset;
    }

    @Override
    public final void visit(String name, java.lang.Object value) {
        // Each call adds one element, which becomes the count that visitEnd later patches in.
        this.count++;
        if (this.named) {
            this.bytes.putShort(this.writer.newUtf8(name));
        }
        // Tags are the class-file element_value characters: 115 's' string, 66 'B', 90 'Z', 67
        // 'C', 83 'S', 99 'c' class, 91 '[' array, 73 'I', 74 'J', 70 'F', 68 'D'. Byte, char,
        // short and boolean values are all stored as Integer pool entries.
        if (value instanceof String) {
            this.bytes.putByteAndShort(115, this.writer.newUtf8((String) value));
        } else if (value instanceof Byte) {
            this.bytes.putByteAndShort(66, this.writer.newInteger(((Byte) value).byteValue()).index);
        } else if (value instanceof Boolean) {
            int flag = ((Boolean) value) ? 1 : 0;
            this.bytes.putByteAndShort(90, this.writer.newInteger(flag).index);
        } else if (value instanceof Character) {
            this.bytes.putByteAndShort(67, this.writer.newInteger(((Character) value).charValue()).index);
        } else if (value instanceof Short) {
            this.bytes.putByteAndShort(83, this.writer.newInteger(((Short) value).shortValue()).index);
        } else if (value instanceof ClassNames) {
            this.bytes.putByteAndShort(99, this.writer.newUtf8(((ClassNames) value).descriptor()));
        } else if (value instanceof byte[]) {
            byte[] byteValues = (byte[]) value;
            // Primitive arrays are written inline as '[' plus the element count, then one tagged
            // entry per element; an empty array writes just the header with count 0.
            this.bytes.putByteAndShort(91, byteValues.length);
            for (int j = 0; j < byteValues.length; j++) {
                this.bytes.putByteAndShort(66, this.writer.newInteger(byteValues[j]).index);
            }
        } else if (value instanceof boolean[]) {
            boolean[] booleanValues = (boolean[]) value;
            this.bytes.putByteAndShort(91, booleanValues.length);
            for (int j = 0; j < booleanValues.length; j++) {
                this.bytes.putByteAndShort(90, this.writer.newInteger(booleanValues[j] ? 1 : 0).index);
            }
        } else if (value instanceof short[]) {
            short[] shortValues = (short[]) value;
            this.bytes.putByteAndShort(91, shortValues.length);
            for (int j = 0; j < shortValues.length; j++) {
                this.bytes.putByteAndShort(83, this.writer.newInteger(shortValues[j]).index);
            }
        } else if (value instanceof char[]) {
            char[] charValues = (char[]) value;
            this.bytes.putByteAndShort(91, charValues.length);
            for (int j = 0; j < charValues.length; j++) {
                this.bytes.putByteAndShort(67, this.writer.newInteger(charValues[j]).index);
            }
        } else if (value instanceof int[]) {
            int[] intValues = (int[]) value;
            this.bytes.putByteAndShort(91, intValues.length);
            for (int j = 0; j < intValues.length; j++) {
                this.bytes.putByteAndShort(73, this.writer.newInteger(intValues[j]).index);
            }
        } else if (value instanceof long[]) {
            long[] longValues = (long[]) value;
            this.bytes.putByteAndShort(91, longValues.length);
            for (int j = 0; j < longValues.length; j++) {
                this.bytes.putByteAndShort(74, this.writer.newLong(longValues[j]).index);
            }
        } else if (value instanceof float[]) {
            float[] floatValues = (float[]) value;
            this.bytes.putByteAndShort(91, floatValues.length);
            for (int j = 0; j < floatValues.length; j++) {
                this.bytes.putByteAndShort(70, this.writer.newFloat(floatValues[j]).index);
            }
        } else if (value instanceof double[]) {
            double[] doubleValues = (double[]) value;
            this.bytes.putByteAndShort(91, doubleValues.length);
            for (int j = 0; j < doubleValues.length; j++) {
                this.bytes.putByteAndShort(68, this.writer.newDouble(doubleValues[j]).index);
            }
        } else {
            // Other values go through the general constant pool method, and their pool entry type
            // picks the tag. For example, type 3 gives 'I', 4 gives 'F', 5 gives 'J' and 6 gives
            // 'D'.
            PoolEntry entry = this.writer.newConstant(value);
            this.bytes.putByteAndShort(".s.IFJDCS".charAt(entry.type), entry.index);
        }
    }

    @Override
    public final void visitEnum(String name, String descriptor, String value) {
        this.count++;
        if (this.named) {
            this.bytes.putShort(this.writer.newUtf8(name));
        }
        // Enum values use tag 101 ('e') followed by the type descriptor index and the constant
        // name index.
        this.bytes.putByteAndShort(101, this.writer.newUtf8(descriptor)).putShort(this.writer.newUtf8(value));
    }

    @Override
    public final AnnotationWriter visitAnnotation(String name, String descriptor) {
        this.count++;
        if (this.named) {
            this.bytes.putShort(this.writer.newUtf8(name));
        }
        // Tag 64 ('@') and the type index come first, then a zero count that the child's visitEnd
        // overwrites; length - 2 points at those two zero bytes.
        this.bytes.putByteAndShort(64, this.writer.newUtf8(descriptor)).putShort(0);
        // The child is named because nested annotations hold name-value pairs.
        return new AnnotationEncoder(this.writer, true, this.bytes, this.bytes, this.bytes.length - 2);
    }

    @Override
    public final AnnotationWriter visitArray(String name) {
        this.count++;
        if (this.named) {
            this.bytes.putShort(this.writer.newUtf8(name));
        }
        this.bytes.putByteAndShort(91, 0);
        // Arrays reserve the same kind of zero count after '[', filled in once the child has seen
        // all its elements.
        return new AnnotationEncoder(this.writer, false, this.bytes, this.bytes, this.bytes.length - 2);
    }

    @Override
    public final void visitEnd() {
        if (this.parent != null) {
            byte[] data = this.parent.data;
            // Big-endian split: a count of 300 writes 0x01 then 0x2C.
            data[this.offset] = (byte) (this.count >>> 8);
            data[this.offset + 1] = (byte) this.count;
        }
    }

    final int computeSize() {
        int size = 0;
        // Sums raw byte lengths across the chain without headers; putAnnotations adds those
        // itself.
        for (AnnotationEncoder encoder = this; encoder != null; encoder = encoder.next) {
            size += encoder.bytes.length;
        }
        return size;
    }

    final void putAnnotation(ByteVector out) {
        int annotationCount = 0;
        // Starts at 2 for the annotation-count field that precedes the bodies in the attribute
        // length.
        int size = 2;
        AnnotationEncoder encoder = this;
        AnnotationEncoder last = null;
        while (encoder != null) {
            annotationCount++;
            size += encoder.bytes.length;
            // visitEnd runs before copying so every count placeholder holds its final value.
            encoder.visitEnd();
            encoder.previous = last;
            last = encoder;
            encoder = encoder.next;
        }
        out.putInt(size);
        out.putShort(annotationCount);
        // Bytes are copied from the last node back to this one, reversing the chain order.
        for (encoder = last; encoder != null; encoder = encoder.previous) {
            out.putBytes(encoder.bytes.data, 0, encoder.bytes.length);
        }
    }

    final static void putAnnotations(AnnotationEncoder[] encoders, int start, ByteVector out) {
        // One byte for the parameter count plus two bytes per parameter's annotation count. For
        // example, 4 encoders with start 1 give 1 + 2 * 3 = 7 before adding the encoded bytes. A
        // null slot adds no bytes and is written with a count of 0.
        int size = 1 + 2 * (encoders.length - start);
        for (int index = start; index < encoders.length; index++) {
            size += (encoders[index] == null ? 0 : encoders[index].computeSize());
        }
        out.putInt(size).putByte(encoders.length - start);
        for (int index = start; index < encoders.length; index++) {
            AnnotationEncoder encoder = encoders[index];
            AnnotationEncoder last = null;
            int annotationCount = 0;
            while (encoder != null) {
                annotationCount++;
                encoder.visitEnd();
                encoder.previous = last;
                last = encoder;
                encoder = encoder.next;
            }
            // Each parameter gets its own count followed by its annotations, again in reversed
            // chain order.
            out.putShort(annotationCount);
            for (encoder = last; encoder != null; encoder = encoder.previous) {
                out.putBytes(encoder.bytes.data, 0, encoder.bytes.length);
            }
        }
    }

    final static void putFrameValue(int typeRef, Frame path, ByteVector out) {
        // The top byte of typeRef selects how many target bytes follow. Sorts 0, 1 and 22 take the
        // sort plus one byte; 19 to 21 take only the sort; 71 to 75 take all four bytes; any other
        // sort takes the sort and bits 8 to 23 (mask 16776960).
        switch (typeRef >>> 24) {
            case 0:
            case 1:
            case 22:
                out.putShort(typeRef >>> 16);
                break;
            case 19:
            case 20:
            case 21:
                out.putByte(typeRef >>> 24);
                break;
            case 71:
            case 72:
            case 73:
            case 74:
            case 75:
                out.putInt(typeRef);
                break;
            default:
                out.putByteAndShort(typeRef >>> 24, (typeRef & 16776960) >> 8);
                break;
        }
        if (path == null) {
            // A null path is written as a path length of 0.
            out.putByte(0);
        } else {
            // The byte at offset is the entry count and each entry takes two bytes, so a count of
            // 2 copies 5 bytes including the count byte.
            int length = (path.buffer[path.offset] << 1) + 1;
            out.putBytes(path.buffer, path.offset, length);
        }
    }

}
