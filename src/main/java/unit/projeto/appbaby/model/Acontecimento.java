package unit.projeto.appbaby.model;

/**
 * A row of the acontecimentos table. image and largeImage are file names in the app's Pictures
 * folder, and date holds the day plus the time of day in milliseconds.
 */
public class Acontecimento {

    private long id;
    private String title;
    private String description;
    private String image;
    private String largeImage;
    private long date;
    private String time;
    private long childId;

    public Acontecimento(String title, String description, String image, String largeImage,
                         long date, String time, long childId) {
        this.title = title;
        this.description = description;
        this.image = image;
        this.largeImage = largeImage;
        this.date = date;
        this.time = time;
        this.childId = childId;
    }

    public Acontecimento(long id, String title, String description, String image,
                         String largeImage, long date, String time) {
        this(title, description, image, largeImage, date, time, 0);
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getLargeImage() {
        return largeImage;
    }

    public long getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public long getChildId() {
        return childId;
    }
}
