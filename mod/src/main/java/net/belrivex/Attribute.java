/*
 * Holds an attribute as a type name plus raw bytes and writes chains of such attributes into a
 * class file. Attributes link through next. count, computeSize and putAttributes each walk from
 * this node to the end of the chain.
 */
package net.belrivex;

public final class Attribute {
    public final String type;
    Attribute next;
    private byte[] value;

    protected Attribute(String type) {
        super();
        this.type = type;
    }

    /**
     * Copies length bytes starting at offset from the parser's buffer into a new attribute of the
     * same type; the receiver itself is left unchanged.
     */
    protected final Attribute read(ClassParser parser, int offset, int length) {
        Attribute attribute = new Attribute(this.type);
        attribute.value = new byte[length];
        System.arraycopy(parser.buffer, offset, attribute.value, 0, length);
        return attribute;
    }

    /**
     * Wraps the stored array without copying it, so writes to the vector would change value.
     */
    private ByteVector toByteVector() {
        ByteVector vector = new ByteVector();
        vector.data = this.value;
        vector.length = this.value.length;
        return vector;
    }

    final int count() {
        int count = 0;
        for (Attribute attribute = this; attribute != null; attribute = attribute.next) {
            count += 1;
        }
        return count;
    }

    final int computeSize(ClassBuilder writer) {
        int size = 0;
        Attribute attribute = this;
        while (attribute != null) {
            // Registers the type name in the constant pool during sizing, so the pool is complete
            // before putAttributes writes the name index.
            writer.newUtf8(attribute.type);
            // Adds 6 bytes per attribute for the two-byte name index and four-byte length; a
            // 10-byte value therefore counts as 16.
            size += (attribute.toByteVector().length + 6);
            attribute = attribute.next;
        }
        return size;
    }

    final void putAttributes(ClassBuilder writer, ByteVector out) {
        Attribute attribute = this;
        while (attribute != null) {
            ByteVector contents = attribute.toByteVector();
            out.putShort(writer.newUtf8(attribute.type)).putInt(contents.length);
            out.putBytes(contents.data, 0, contents.length);
            attribute = attribute.next;
        }
    }

}
