/*
 * A plain holder filled by a plug-in. content is untyped, so the app must know its real class, and
 * the two reporters are how the app sends attach, click, destroy and other events back. Every
 * field is null until it is set.
 */
package cn.alletia.nga.properties;

/**
 * One feed ad handed to the app: its content and the reporters that pass the app's events back.
 */
public class NGAAdInfo {
    private Object content;
    private NGAAdInfoEventStateReporter eventReporter;
    private NGAAdInfoStateReporter stateReporter;

    public Object getContent() {
        return content;
    }

    public void setContent(Object content) {
        this.content = content;
    }

    public NGAAdInfoEventStateReporter getAdInfoEventStateReporter() {
        return eventReporter;
    }

    public void setAdInfoEventStateReporter(NGAAdInfoEventStateReporter reporter) {
        this.eventReporter = reporter;
    }

    public NGAAdInfoStateReporter getStateReporter() {
        return stateReporter;
    }

    public void setStateReporter(NGAAdInfoStateReporter reporter) {
        this.stateReporter = reporter;
    }
}
