// Stand-in for the host platform: the ways a form can be shown.
package kd.bos.form;

public enum ShowType {
    Modal, Floating, InContainer, MainNewTabPage, ReplaceHomePage, NonModal
}
