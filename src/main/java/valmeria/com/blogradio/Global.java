package valmeria.com.blogradio;

/**
 * Addresses of the content host, which serves the story feeds, thumbnails and audio, and values
 * shared by the screens. The host is the content stand-in on this machine (stubs/contenthost).
 */
public class Global {
    public static final String HOST_URL = "http://localhost:8089/";
    public static final String URL_AUDIO_ROOT = HOST_URL + "audio/";

    public static final String shorttext_XML_URL = HOST_URL + "feeds/short_text.xml";
    public static final String shortaudio_XML_URL = HOST_URL + "feeds/short_text_audio.xml";
    public static final String junior_XML_URL = HOST_URL + "feeds/junior_stories.xml";
    public static final String motlemotnight_XML_URL = HOST_URL + "feeds/1001_nights_stories.xml";
    public static final String worldfairtales_XML_URL = HOST_URL + "feeds/wold_fairytales_stories.xml";
    // Feeds of the story parts 1 to 8, in order
    public static final String[] jwParts_XML_URL = {HOST_URL + "feeds/jw_part1_en.xml",
            HOST_URL + "feeds/jw_part2_en.xml", HOST_URL + "feeds/jw_part3_en.xml",
            HOST_URL + "feeds/jw_part4_en.xml", HOST_URL + "feeds/jw_part5_en.xml",
            HOST_URL + "feeds/jw_part6_en.xml", HOST_URL + "feeds/jw_part7_en.xml",
            HOST_URL + "feeds/jw_part8_en.xml"};

    // Asset path of the group player's font
    public static final String fontSkranjiRegular = "fonts/Skranji-Regular.ttf";

    // Music volume that unmute restores: 4 stars at 4 volume steps each, until a rating sets it
    public static int curentMute = 4 * 4;
}
