package valmeria.com.blogradio.entity;

/**
 * An mp3 row: its title and its author (tac gia).
 */
public class EntityMyMp3 {
    private String title, tacGia;

    public EntityMyMp3(String title, String tacGia) {
        this.title = title;
        this.tacGia = tacGia;
    }

    public String getTitle() {
        return title;
    }

    public String getTacGia() {
        return tacGia;
    }
}
