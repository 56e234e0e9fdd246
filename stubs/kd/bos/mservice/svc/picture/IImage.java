// Stand-in for the host platform: a control showing a picture.
package kd.bos.mservice.svc.picture;

public interface IImage {

    void setUrl(String url);
}
