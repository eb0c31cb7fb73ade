package ua.gardarix.bravivan;

/**
 * Title and id are set by every constructor. Image path, audio URL and type stay null when a
 * shorter constructor is used.
 */
public class ArticleData {
    private String title;
    private int id;
    private String imagePath;
    private String audioURL;
    private ContentType type;

    public ArticleData(String title, int id)
    {
        this.title = title;
        this.id = id;
    }

    public ArticleData(String title, int id, String imagePath)
    {
        this.title = title;
        this.id = id;
        this.imagePath = imagePath;
    }

    public ArticleData(String title, int id, String imagePath, String audioURL)
    {
        this.title = title;
        this.id = id;
        this.imagePath = imagePath;
        this.audioURL = audioURL;
    }

    public ArticleData(String title, int id, String imagePath, String audioURL, ContentType type)
    {
        this.title = title;
        this.id = id;
        this.imagePath = imagePath;
        this.audioURL = audioURL;
        this.type = type;
    }

    public ContentType getType() {
        return type;
    }

    public void setType(ContentType type) {
        this.type = type;
    }

    /**
     * There is no setter, so the audio URL is fixed once the object is constructed.
     */
    public String getAudioURL() {
        return audioURL;
    }



    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
