/**
 * Holds one entry that ChannelParser reads from the data file, for showing in the feed list and
 * the about screen.
 */
public final class FeedItem
{
  private String title;
  private String description;
  private String guid;
  private String link;

  public FeedItem(String title, String description, String guid, String encName, String link, String pubDate)
  {
    this.title       = title;
    this.description = description;
    this.guid        = guid;
    this.link        = link;
  }

  // Get methods
  public final String getLink()
  {
    return link;
  }

  public final String getDescription()
  {
    return description;
  }

  /**
   * ArticleList passes this value to ArticleParser as the resource path of the entry's articles.
   */
  public final String getGuid()
  {
    return guid;
  }

  public final String getTitle()
  {
    return title;
  }
}
