package net.belrivex;

/**
 * Base visitor for annotation values: every method does nothing, and the ones that return a nested
 * visitor return null. Subclasses override only the calls they handle.
 */
public abstract class AnnotationWriter {
    public void visit(String name, java.lang.Object value) {
    }

    public void visitEnd() {
    }

    public AnnotationWriter visitArray(String name) {
        return null;
    }

    public AnnotationWriter visitAnnotation(String name, String descriptor) {
        return null;
    }

    public void visitEnum(String name, String descriptor, String value) {
    }

    /**
     * Delegates to the private constructor, whose byte parameter is ignored.
     */
    public AnnotationWriter() {
        this((byte) 0);
    }

    private AnnotationWriter(byte unused) {
    }

}
