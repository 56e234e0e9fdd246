// Stand-in for the host platform: the log.
package kd.bos.logging;

public interface Log {
    void info(String format, Object... args);

    void error(String message);

    void error(String message, Throwable throwable);
}
