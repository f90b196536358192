/*
 * Holds one audio blog item as eight strings, filled by a constructor or by setters and read back
 * through getters. No method checks or converts a value, so nulls and any text pass through
 * unchanged.
 */
package valmeria.com.blogradio.model;

public class ModelBlogRadio {
    /**
     * Every field is a String, including id and stt, so callers must parse any numeric or ordering
     * meaning themselves.
     */
    private String id, typeAudio, likeImage, thumbnailImage, title, linkAudio, contentAudio, stt;

    public ModelBlogRadio() {
    }

    /**
     * The argument order differs from the field list: stt comes before linkAudio, and likeImage
     * comes after typeAudio.
     */
    public ModelBlogRadio(String id, String thumnailImage, String title, String stt, String linkAudio, String typeAudio, String likeImage, String contentAudio) {
        this.id = id;
        this.thumbnailImage = thumnailImage;
        this.title = title;
        this.stt = stt;
        this.likeImage = likeImage;
        this.typeAudio = typeAudio;
        this.linkAudio = linkAudio;
        this.contentAudio = contentAudio;
    }

    /**
     * This matches the longer constructor without the id argument, so id stays null until setId is
     * called.
     */
    public ModelBlogRadio(String thumnailImage, String title, String stt, String linkAudio, String typeAudio, String likeImage, String contentAudio) {
        this.thumbnailImage = thumnailImage;
        this.title = title;
        this.stt = stt;
        this.likeImage = likeImage;
        this.typeAudio = typeAudio;
        this.linkAudio = linkAudio;
        this.contentAudio = contentAudio;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /**
     * The accessor names Thumnail, STT and ImageLike differ from the field names, so code that
     * finds properties by name must use these method names.
     */
    public void setThumnailImage(String thumnailImage) {
        this.thumbnailImage = thumnailImage;
    }

    public String getThumnailImage() {
        return thumbnailImage;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setSTT(String stt) {
        this.stt = stt;
    }

    public String getSTT() {
        return stt;
    }

    /**
     * Reads and writes the likeImage field.
     */
    public void setImageLike(String likeImage) {
        this.likeImage = likeImage;
    }

    public String getImageLike() {
        return likeImage;
    }

    public void setTypeAudio(String typeAudio) {
        this.typeAudio = typeAudio;
    }

    public String getTypeAudio() {
        return typeAudio;
    }

    public void setLinkAudio(String linkAudio) {
        this.linkAudio = linkAudio;
    }

    public String getLinkAudio() {
        return linkAudio;
    }

    public void setContentAudio(String contentAudio) {
        this.contentAudio = contentAudio;
    }

    public String getContentAudio() {
        return contentAudio;
    }

}
