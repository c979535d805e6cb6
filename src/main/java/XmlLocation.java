/**
 * The place in an XML file where the parser stood: line and column.
 */
public final class XmlLocation
{
    private String position;
    
    public XmlLocation(int line, int column)
    {
        position = line + ":" + column;
    }
    
    public final String getPosition()
    {
        return position;
    }
}
