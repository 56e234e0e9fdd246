// Stand-in for the host platform: the answers of a message box.
package kd.bos.form;

public enum MessageBoxResult {
    Yes, No, OK, Cancel, None
}
