// Stand-in for the Vyn script runtime (not served by any registry): a parse or run error ("line N: ...").
package me.abdelaziz.runtime;

public class VynException extends RuntimeException {
    private static final long serialVersionUID = 1L;
    private final int line;

    public VynException(String message) { this(0, message, null); }

    public VynException(String message, Throwable cause) { this(0, message, cause); }

    public VynException(int line, String message) { this(line, message, null); }

    public VynException(int line, String message, Throwable cause) {
        super(line > 0 ? "line " + line + ": " + message : message, cause);
        this.line = line;
    }

    /** Names the line, keeping a VynException that already does. */
    public static VynException at(int line, Throwable error) {
        if (error instanceof VynException vyn) return vyn.line > 0 ? vyn : new VynException(line, vyn.getMessage(), vyn.getCause());
        return new VynException(line, error.getMessage() == null ? error.getClass().getSimpleName() : error.getMessage(), error);
    }
}
