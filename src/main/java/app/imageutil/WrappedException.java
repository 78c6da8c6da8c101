package app.imageutil;

public class WrappedException extends RuntimeException {
    public WrappedException(Exception e) {
        super(unwrap(e));
    }

    public WrappedException(String m) {
        super(m);
    }

    public static Throwable unwrap(Exception e) {
        // Wrapping a WrappedException reuses its cause instead of nesting wrappers; one made from a
        // message alone has no cause and is kept itself.
        return e instanceof WrappedException && e.getCause() != null ? e.getCause() : e;
    }
}
