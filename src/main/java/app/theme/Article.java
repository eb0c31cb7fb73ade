/*
 * Holds one article's title, numeric id, and optional image path, audio URL and ArticleType as a
 * mutable record. Each constructor sets a longer leading run of these fields, so any field not
 * passed stays null, while the id is always set.
 */
package app.theme;

public class Article {
    private String title;
    private int id;
    private String imagePath;
    private String audioURL;
    private ArticleType type;

    /**
     * Leaves imagePath, audioURL and type null, and their getters return null until setImagePath
     * or setType fill them.
     */
    public Article(String title, int id)
    {
        this.title = title;
        this.id = id;
    }

    public Article(String title, int id, String imagePath)
    {
        this.title = title;
        this.id = id;
        this.imagePath = imagePath;
    }

    /**
     * type stays null here, and setType can supply it later.
     */
    public Article(String title, int id, String imagePath, String audioURL)
    {
        this.title = title;
        this.id = id;
        this.imagePath = imagePath;
        this.audioURL = audioURL;
    }

    public Article(String title, int id, String imagePath, String audioURL, ArticleType type)
    {
        this.title = title;
        this.id = id;
        this.imagePath = imagePath;
        this.audioURL = audioURL;
        this.type = type;
    }

    public ArticleType getType() {
        return type;
    }

    public void setType(ArticleType type) {
        this.type = type;
    }

    /**
     * audioURL is assigned only by the four- and five-argument constructors.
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
