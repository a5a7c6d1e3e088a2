package unnamed;

import geometry.ClConstants;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public final class ProfileRegistry
    implements ProfileDefinition
{
    private boolean loaded = false;
    private UUID uuid = null;
    private String title = "";
    private String fileName = "";
    private String description = "";
    private String author = "";
    private String version = "";
    private String url = "";
    private boolean locked = false;
    private Distribution category;
    private boolean pinned;
    private boolean active;
    private Map<String, ProjectEntry> entriesByName;

    private static final String[] strings;

    private static ProfileRegistry[] createDefaultEntries() {
        ProfileRegistry[] registries = new ProfileRegistry[ 15 ];

        registries[ 0 ] = new ProfileRegistry( strings[12], strings[16], strings[4], "", "", false, Distribution.EDFSTANDARD );
        registries[ 1 ] = new ProfileRegistry( strings[20], strings[44], strings[23], "", "", false, Distribution.EDFSTANDARD );
        registries[ 2 ] = new ProfileRegistry( strings[41], strings[22], strings[0], "", "", true, Distribution.EDFAVANCEE );
        registries[ 3 ] = new ProfileRegistry( strings[48], strings[5], strings[29], "", "", false, Distribution.EDFAVANCEE );
        registries[ 4 ] = new ProfileRegistry( strings[15], strings[18], strings[42], "", "", false, Distribution.EDFSTANDARD );
        registries[ 5 ] = new ProfileRegistry( strings[24], strings[28], strings[45], "", "", false, Distribution.EDFSTANDARD );
        registries[ 6 ] = new ProfileRegistry( strings[21], strings[32], strings[3], "", "", false, Distribution.EDFSTANDARD );
        registries[ 7 ] = new ProfileRegistry( strings[8], strings[10], strings[43], "", "", true, Distribution.EDFAVANCEE );
        registries[ 8 ] = new ProfileRegistry( strings[2], strings[46], strings[14], "", "", false, Distribution.EDFAVANCEE );

        registries[ 9 ] = new ProfileRegistry( strings[50], strings[11], strings[13], "", "", false, Distribution.EDFSTANDARD );
        registries[ 10 ] = new ProfileRegistry( strings[24], strings[28], strings[45], "", "", false, Distribution.EDFSTANDARD );
        registries[ 11 ] = new ProfileRegistry( strings[21], strings[32], strings[3], "", "", false, Distribution.EDFSTANDARD );
        registries[ 12 ] = new ProfileRegistry( strings[8], strings[10], strings[43], "", "", true, Distribution.EDFAVANCEE );
        registries[ 13 ] = new ProfileRegistry( strings[2], strings[46], strings[14], "", "", false, Distribution.EDFAVANCEE );
        registries[ 14 ] = new ProfileRegistry( strings[50], strings[11], strings[13], "", "", false, Distribution.EDFSTANDARD );

        return registries;
    }

    private static final Comparator<ProjectEntry> ORDER_BY_TYPE_DESC = Comparator.comparing( ProjectEntry::getCategory ).reversed();

    /**
     * Returns a new list of the entries, sorted by category in descending order.
     */
    public List<ProjectEntry> getSortedEntries() {
        List<ProjectEntry> list = new ArrayList<>( entriesByName.values() );

        list.sort( ORDER_BY_TYPE_DESC );

        return list;
    }


    public final static FileNameFilter fileFilter;


    public ProfileRegistry(String title, String fileName) {
        this( title, fileName, fileName, "", "", "", false, Distribution.UNDEFINED );
    }


    private ProfileRegistry(String title, String description, String author, String version, String url, boolean locked, Distribution category) {
        this( title, title, description, author, version, url, locked, category );
    }

    private ProfileRegistry(String title, String fileName, String description, String author, String version, String url, boolean locked, Distribution category) {
        setFileName( fileName );
        setTitle( title );
        setDescription( description );
        setAuthor( author );
        setVersion( version );
        setUrl( url );
        setLocked( locked );
        setCategory( category );

        uuid = UUID.randomUUID();

        entriesByName = new HashMap<String, ProjectEntry>();
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public boolean isPinned() {
        return pinned;
    }


    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String name) {
        fileName = AppSession.sanitize( name );
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public Distribution getCategory() {
        return category;
    }

    public void setCategory(Distribution category) {
        this.category = category;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public UUID getUuid() {
        return uuid;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public String fileNameFor(ExportKey exportKey) {
        return buildFileName( title, exportKey );
    }

    public static String buildFileName(String name, ExportKey exportKey) {
        String sanitized = AppSession.sanitize( name );

        return sanitized + "" + exportKey.getLabel( true ) + strings[ 34 ];
    }


    public static boolean fileExists(Path path, String name, ExportKey exportKey) {
        String fileName = buildFileName( name, exportKey );

        File file = path.resolve( fileName ).toFile();

        return file.exists();
    }


    public ProjectEntry findEntry(String key, Document3 documentType) {
        String lookupKey = key.toUpperCase();

        if (documentType != null) {
            lookupKey = lookupKey + "" + documentType.getLabel( true );
        }

        ProjectEntry defaultVal = entriesByName.get( key.toUpperCase() );

        return entriesByName.getOrDefault( lookupKey, defaultVal );
    }

    public ProjectEntry findOrCreateEntry(AppSession session, Document3 documentType) {
        ProjectEntry entry = findEntry( session.getName(), documentType );

        if (entry == null) {
            String name = session.getName();

            entry = new ProjectEntry( name, documentType );

            entry.setTitle( session.getTitle( documentType, true ) );
            entry.setCategory( session.getCategory( documentType ) );
            entry.setFileName( name );
            entry.setActive( session.isActive( documentType ) );

            addEntry( entry );
        }

        return entry;
    }

    public ProjectEntry addEntry(ProjectEntry entry) {
        final String nameKey = entry.getFileName().toUpperCase();

        final ProjectEntry previous = entriesByName.put( nameKey, entry );

        return entry;
    }

    /** Reads the entries of the profiles in the session's profile folder; the profile keeps the name of the project it opens, whichever profiles the folder holds. */
    public void init(AppSession session) {
        String name = fileName;
        loadFromConfig( session );
        setFileName( name );
    }

    public void loadFromConfig(AppSession session) {
        Path path = session.getConfigPath();

        loadDirectory( path, false );
    }

    public void loadDirectory(Path path, boolean recursive) {
        if (CollectionUtils.isMissing( path )) {
            return;
        }

        File base = path.toFile();

        Collection<File> files = PathUtil.listFiles( base, fileFilter, recursive );

        for (File file : files) {
            loadFile( file );
        }
    }

    public void loadFile(File file) {
        loadFileFor( file, null );
    }

    public void loadFileFor(File file, Document3 documentType) {
        List<ProjectEntry> entries = null;

        try {
            entries = ProjectEntry.parseFile( file, null );
        } catch (SAXException | IOException | ParserConfigurationException exc) {
            Log.log.debug( Log.stackTrace( exc ) );
        }

        if (CollectionUtils.isEmpty( entries )) {
            // unable to parse any entries
            return;
        }

        setFileName( entries.get( 0 ).getName() );

        for (ProjectEntry entry : entries) {
            entry.setDocumentType( documentType );

            addEntry( entry );
        }
    }

    public void writeXml(Document3 documentType, boolean exportAllEntries, String user, Path path) {
        try {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance()
                                                            .newDocumentBuilder();
            Document xmlDoc = builder.newDocument();

            // Creating root element
            String[] _strings = strings;
            Element root = xmlDoc.createElement( _strings[27] );
            xmlDoc.appendChild( root );

            root.setAttribute( _strings[47], VersionInfo.getVersionText() );
            root.setAttribute( _strings[7], VersionInfo.getBuildDate() );


            if (exportAllEntries) {
                for (final ProjectEntry entry : getSortedEntries()) {
                    appendEntryElement( xmlDoc, root, entry, "" );
                }
            } else {
                ProjectEntry entry = findEntry( user, documentType );

                if (entry != null) {
                    appendEntryElement( xmlDoc, root, entry, "" );
                } else {
                    if (Log.log != null) {
                        Log.log.error( _strings[33] + documentType.getLabel( true ) + _strings[49] );
                    } else {
                        System.err.println( _strings[35] + documentType.getLabel( true ) + _strings[38] );
                    }
                }
            }


            // Create the transformer
            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer transformer = tf.newTransformer();

            // Output properties
            transformer.setOutputProperty( _strings[31], _strings[37] );
            transformer.setOutputProperty( _strings[30], "" );

            // Write to file
            DOMSource domSource = new DOMSource( xmlDoc );
            File fileOut = AppUtils2.resolveFile( path, fileNameFor( documentType ) );

            StreamResult streamResult = new StreamResult( fileOut );

            transformer.transform( domSource, streamResult );
        } catch (ParserConfigurationException exc) {
            Log.log.debug( Log.stackTrace( exc ) );
        } catch (TransformerException exc) {
            Log.log.error( Log.stackTrace( exc ) );
        }
    }

    private void appendTextElement(Document xmlDoc, Element root, String name, String text) {
        Element childElement = xmlDoc.createElement( name );
        childElement.appendChild( xmlDoc.createTextNode( text ) );
        root.appendChild( childElement );
    }

    protected void appendEntryElement(Document xmlDoc, Element root, ProjectEntry entry, String owner) {

        String[] _strings = strings;
        Element childElement = xmlDoc.createElement( _strings[6] );
        int mode = ClConstants.getMode();
        root.appendChild( childElement );

        childElement.setAttribute( _strings[9], entry.getTitle() );

        childElement.setAttribute( _strings[39], entry.getDescription() );


        appendTextElement( xmlDoc, childElement, _strings[40], entry.getFileName() );
        appendTextElement( xmlDoc, childElement, _strings[1], String.valueOf( entry.isActive() ) );
        appendTextElement( xmlDoc, childElement, _strings[19], entry.getAuthor()
                                                                   .toString() );
        appendTextElement( xmlDoc, childElement, _strings[36], String.valueOf( entry.getVersion() ) );
        appendTextElement( xmlDoc, childElement, _strings[25], entry.getUrl()
                                                                    .toString() );
        appendTextElement( xmlDoc, childElement, _strings[26], String.valueOf( entry.isLocked() ) );

        if (owner == null || owner.equals( "" )) {
            owner = AppSession.current()
                              .getUserName();
        }

        appendTextElement( xmlDoc, childElement, strings[51], owner );

        if (Settings2.getSetting() == null) {
            mode++;
            ClConstants.setMode( mode );
        }
    }

    // Unpacks length-prefixed, XOR-masked chunks of a packed string into the target array
    private static int decodeInto(String packed, int firstLength, int key, String[] target, int count) {
        int chunkLength = firstLength;
        int position = -1;

        while (true) {
            position++;
            char[] chars = packed.substring( position, position + chunkLength ).toCharArray();

            int index = 0;
            do {
                chars[index] = (char) (chars[index] ^ (key ^ maskFor( index )));
            } while (++index < chars.length);

            target[count++] = new String( chars ).intern();

            position += chunkLength;
            if (position >= packed.length()) {
                return count;
            }
            chunkLength = packed.charAt( position );
        }
    }

    private static int maskFor(int index) {
        switch (index % 7) {
            case 0:
                return 68;
            case 1:
                return 86;
            case 2:
                return 11;
            case 3:
                return 106;
            case 4:
                return 5;
            case 5:
                return 116;
            default:
                return 23;
        }
    }

    static {

        String[] decoded = new String[ 52 ];

        int count = decodeInto( "", '\b', 99, decoded, 0 );
        decodeInto( "", '\u0006', 77, decoded, count );

        strings = decoded;

        fileFilter = new LabelKey( strings[17] );

    }

}
