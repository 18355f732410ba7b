/*
 * Stand-in for the JSR 211 content handler API, which no registry serves: a request to a content
 * handler, named by its ID, with its string arguments.
 */
package javax.microedition.content;

public class Invocation {
    private final String id;
    private String[] args = new String[0];

    /**
     * Keeps only the ID, unlike JSR 211, which keeps every argument.
     */
    public Invocation(String url, String type, String id, boolean responseRequired, String action) {
        this.id = id;
    }

    public String getID() {
        return id;
    }

    public String[] getArgs() {
        return args;
    }

    public void setArgs(String[] args) {
        this.args = args == null ? new String[0] : args;
    }
}
