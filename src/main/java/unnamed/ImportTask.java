package unnamed;

import annotations.NonNull;
import annotations.Nullable2;
import unnamed.Vector3;
import lombok.SneakyThrows;

import java.net.URI;
import java.nio.file.Path;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Task that imports pin records from a tabular file
 */
public class ImportTask extends TaskBase
{        
    /**
     * Create new Import Task without document or reporter
     */
    public ImportTask()
    {
    	this(null, null);
    }


    /**
     * Create new Import Task
     * 
     * @param document target document, may be null
     * @param reporter report collector, created when null
     */
    public ImportTask(@Nullable2 ConnectOptions document, @Nullable2 LoadOptions reporter)
    {
        this.document = document;
        this.report = new StringBuilder();
        this.logSetting = options[1];
        this.reporter = reporter != null ? reporter : new LoadOptions();
    }
    
    
    
    
    //
    // Instance Methods
    //
    
    
    
    
    
    /**
     * Parse records and collect the resulting pins
     */
    private void parseRecords(ConnectOptions document, String[][] records, List<Selection> output) throws ParseException
    {
    	for (String[] data : records)
    	{
    		Selection segment = buildRecord(document, data);
    		if (segment != null) output.add(segment);
    	}
    }
    
    
    /**
     * Apply and post-process loaded records
     */
    private void applyRecords(ConnectOptions document, List<Selection> data)
    {
		// Get active document bookmark
		Document2 reference = document != null ? document.getSession().getActiveDocument() : null;
		Bookmark origin = reference != null ? reference.getBookmark() : null;


		// Iterate through imported pins
		for (Selection pin : data)
		{
			String parent = (String) pin.getValue(strings[33]);
			String[] labels = CollectionUtils.isEmpty(parent) ? new String[0] : parent.split("");
			Bookmark target = origin != null ? origin.resolve(labels, true, true, true, true) : null;
			pin.setValue(strings[33], false);           			
			pin.setParent(resolveParent(origin, target), (String) null);
		}		

		// Notify project that structure may have changed
		if (origin != null)
			origin.getEvents().fire(ChangeType.STRUCTURE_MODIFIED, origin, false, null);
    }
    
    
    /**
     * Resolve parent document of the target bookmark, falling back to the origin
     */
    private @Nullable2 Document2 resolveParent(@Nullable2 Bookmark origin, @Nullable2 Bookmark bookmark)
    {
    	if (origin == null)
    		return null;
    	
    	return bookmark != null ? bookmark.getDocument() : origin.getDocument();
    }
    
    
    /**
     * Build record
     * 
     * @return the pin, or null when the record has an unknown layout
     */
    private Selection buildRecord(ConnectOptions document, String[] data) throws ParseException
    {
		String reference = "", species = "", url = "";
		StringBuilder notes = new StringBuilder(), description = new StringBuilder();
		double longitude = 0, latitude = 0, altitude = 0;
		
		// Short record format
		if (data.length == 8)
		{
            String[] path = data[0].trim().split("");
            reference = path[path.length - 1];
            species = data[1].trim();
            longitude = parseNumber(data[2].trim());
            latitude = parseNumber(data[3].trim());
            altitude = parseNumber(data[4].trim());
            description.append(data[5].trim());
            url = data[6].trim();
            notes.append(data[7].trim());
		}                

		// Long record format
		else if (data.length == 21)
		{
            reference = data[0].trim();
            species = data[2].trim();
            notes.append(data[16].trim());
            url = data[17].trim();
            longitude = parseNumber(data[3].trim());
            latitude = parseNumber(data[4].trim());
            altitude = parseNumber(data[5].trim());
            description.append(data[19].trim());
		}
		
        // Else log record (for later review)
        else
        {
        	appendReport(data);
        	return null;
        }

        // Create pin (if document is available)
        Selection pin = null;
		Vector3 anchor = null;
        if (document != null)
        {
			// Set anchor point
			anchor = document.toPoint(longitude, latitude, altitude, true);

            // Create pin
            pin = new Selection(AppContext2.get(), document);
        }
        
        // Else create pin without document
        else
        {
        	// Set anchor
        	anchor = new Vector3(longitude, latitude, altitude);
        	
            // Create pin
            pin = new Selection();
        }
                

        // Set pin properties
        Date time = new Date();
        pin.setCreated(time);
        pin.setModified(time);
        pin.setName(reference, false);
        pin.setPosition(anchor, null, false);
        pin.setNotes(notes.toString(), false, false);
        pin.setLink(new Dialogs(url, URI.class), false);
        pin.setDescription(description.toString(), false, true);
        pin.setAttribute(strings[16], species, false);

        // Return pin
        return pin;
    }


    /**
     * Build record without document
     */
    public Selection buildDetachedRecord(String[] data) throws ParseException
    {
    	return buildRecord(null, data);
    }
    
    
    /**
     * Append record to report
     */
    private void appendReport(String[] data)
    {
        // Initialize buffer
        StringBuilder buffer = new StringBuilder();
        
        
        // Build data string
        String datum = String.join("", data);
                        
        // Append data
        buffer.append("\n");
        buffer.append(Messages.format(recordLabel)).append(data[0].trim()).append("\n");
        buffer.append(Messages.format(dataLabel)).append("\n").append(datum).append("\n");
        
        
        // Append buffer to report
        report.append(buffer);
    }
    
    
    /**
     * Parse number string to double, defaulting to zero
     */
    private double parseNumber(@Nullable2 String string)
    {
    	Number number = NumberParser.parse(string, 0.0);
    	return number.doubleValue();
    }
            
    
    /**
     * Process input and store the log setting with the previous text
     */
    @Override
    public boolean process(String input)
    {
    	// Store last input
    	String previous = lastText;
    	
    	// Process input (normal routine)
		super.process(input);
		
		// Store log setting
		storeSetting(logSetting, previous);
		
		// Return true
		return true;
    }
    
    
    /**
     * Load and import records from the configured path
     */
    @SneakyThrows
    private boolean runImport()
    {
		// Get configured path
		Path path = getPath();
			

		// Load contents of file
		Bootstrap data = Bootstrap.load(path);
    

		// Report path
		reporter.add(Messages.format(pathLabel), path.toString());


		// Initialize pin set
		List<Selection> pins = new ArrayList<>();
		
		
		// Check whether data is empty
		if (checkEmpty(data)) return false;
		

		// Get data
		String[][] records = data.getRows();
        List<String> columns = data.getColumns();
		
		
		// Validate columns
		if (!validateColumns(columns, headerLabels, columnNames, reporter)) return false;
    
    	
		// Parse records
		try
		{
			parseRecords(document, records, pins);
		}
		catch (ParseException e)
		{
			reporter.add(Messages.format(errorLabel), e.toString());
			e.printStackTrace();
		}

		// Apply records (if applicable)
		if (!pins.isEmpty())
			applyRecords(document, pins);


		
		// Update reporter
		reporter.add(Messages.format(countLabel), Integer.toString(pins.size()));


		// Update error report
		if (!CollectionUtils.isBlank(report))
		{
			reporter.add(Messages.format(reportTitle), report.toString());
			reporter.add(Messages.format(errorKey), Messages.format(errorMessage));
		}
		
		
		// Return true
		return true;
    }
    
    
    /**
     * Validate imported columns 
     */
    public boolean validateColumns(List<String> inputs, String[] labels, String[] columns, LoadOptions reporter)
    {
        // If inputs match column labels
        if (inputs.size() == headerLabels.length)
        {
        	// Check values
        	return checkValues(inputs, labels, reporter);
        }
        
        // Else if inputs match long column names
        else if (inputs.size() == columnNames.length)
        {
        	// Initialize filtered set
        	String[] filtered = new String[columns.length];
        	
        	// Reduce inputs
        	for (int i = 0; i < columns.length; i++)
        	{
        		// If set contains key
        		if (inputs.contains(columns[i]))
        			filtered[i] = inputs.get(i);
        	}
        	
        	// Check values
        	return checkValues(Arrays.asList(filtered), columns, reporter);
        }

        // Else invalid columns
        reporter.add(Messages.format(errorKey), Messages.format(errorMessage));
        return false;
    }


    /**
     * Check column values against expected labels
     */
    private boolean checkValues(List<String> inputs, String[] labels, LoadOptions reporter)
    {
        // Initialize validated
        boolean validated = true;
        
        // Iterate through inputs
        for (int i = 0; i < labels.length; i++)
        {
            // If inputs do not match labels
            if (!CollectionUtils.matches(inputs.get(i), labels[i], true))
            {
            	// Update reporter
                reporter.add(Messages.format(mismatchLabel), labels[i]);
                
                // Invalidate flag
                validated = false;
            }
        }
        
        // If any label is invalid
        if (!validated)
            reporter.add(Messages.format(errorKey), Messages.format(errorMessage));
        
        
        // Return flag
        return validated;
    }
    
    
    /**
     * Check whether data is empty
     */
    private boolean checkEmpty(Bootstrap data)
    {
    	boolean empty = CollectionUtils.isEmpty(data.getRows());
		if (empty) reporter.add(Messages.format(errorLabel), Messages.format(emptyMessage));
		return empty;
    }
    
    
    
    @Override
    protected boolean runTask()
    {
    	// Reset reporter
    	reporter.reset();        
    	
    	// Run import and cache result
    	boolean result = runImport();
    	
    	// Notify task report
    	notifyReport();
    	
    	// Return result
    	return result;
    } 
    
    
    /**
     * Post task report
     */
    private void notifyReport()
    {
        // Create report messages
        Messages title = new Messages(strings[26]);
        Messages description = new Messages(strings[19]);
        
        // Create and post task report
        AppContext2 context = AppContext2.get();
        context.publish(title, description, reporter.getSettings());
    }


    @Override
    protected void checkPrerequisites()
    {
        // Get configured path
    	Path path = getPath();
    	
		// Collect messages
		List<Messages> messages = new ArrayList<>();
        
        
		
        // If path is unsupported file type
        if (isUnsupported())
        {
			messages.add(new Messages(strings[42]));
        }
        else
        {
            // If path is invalid
            if (!isPathValid())
            {
                messages.add(new Messages(strings[24], path));
            }

            // Else if path does not exist
            else if (!ExportHelper.labelArea.exists(path))
            {
                messages.add(new Messages(strings[21], path));
            }

            // Add closing message
            messages.add(new Messages(strings[45]));
        }
        
        // Stop task and post messages
		String text = messages.stream().map(Messages::toString).collect(Collectors.joining("\n"));
		process(text);
    }
    
    
    
    @Override
    public Stream<Binding> getOptions()
    {
    	return Stream.of(options);
    }

    
    

    @Override
    public String getTitle()
    {
        return strings[22];
    }
    
    
    @Override
    protected String getCategory()
    {
        return strings[0];
    }
    
    
    @Override
    protected String getHint()
    {
        return strings[12];
    }
    
    
    
    
    //
	// Instance members
	//

    private @Nullable2 ConnectOptions document;
    	  
	private @NonNull LoadOptions reporter;

	private @NonNull Binding logSetting;
	
	private StringBuilder report;
	
	private Binding[] options = {
		
		Converter.create(
			PositionFormat.PATH, strings[1],
			TaskBase::getPath, TaskBase::updatePath, __ -> FieldState.ENABLED
		),
		
		Converter.create(
			PositionFormat.STRING_LOG, strings[9],
			TaskBase::getLogText, ImportTask::process, __ -> FieldState.ENABLED
		)
	};

	
	
	//
	// Class members
	//
	
	/** Decoded string table */
	private static final String[] strings;

	static
	{
		// Decode two blobs of length-prefixed chunks, each chunk masked with a per-blob key
		String[] decoded = new String[49];
		int count = 0;
		String blob = "";
		int blobLength = blob.length();
		int chunkLength = 33;
		int key = 45;
		int position = -1;
		boolean lastBlob = false;
		while (true)
		{
			position++;
			char[] chars = blob.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do
			{
				int mask;
				switch (index % 7)
				{
					case 0:
						mask = 38;
						break;
					case 1:
						mask = 93;
						break;
					case 2:
						mask = 126;
						break;
					case 3:
						mask = 76;
						break;
					case 4:
						mask = 125;
						break;
					case 5:
						mask = 95;
						break;
					default:
						mask = 43;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			}
			while (index < chars.length);
			decoded[count++] = new String(chars).intern();

			position += chunkLength;
			if (position < blobLength)
			{
				chunkLength = blob.charAt(position);
				continue;
			}
			if (lastBlob)
				break;

			// Continue with the second blob
			blob = "";
			blobLength = blob.length();
			chunkLength = 36;
			key = 16;
			position = -1;
			lastBlob = true;
		}
		strings = decoded;
	}

	
	/** Short format column labels */
	public static String[] headerLabels =
		{
			strings[17],
			strings[2],
			"",
			"",
			"",
			strings[28],
			strings[46],
			strings[14]
		};
		

	/** Long format column labels */
	public static String[] columnNames =
		{
			strings[10], strings[27], strings[4], strings[36], strings[31], strings[3], strings[35],
			strings[7], strings[5], strings[13], strings[25], strings[18], strings[37], strings[43], strings[8], strings[15], strings[38], strings[44], strings[39], strings[23], strings[6]
		};
	
	
	/** Number format */
	public static final NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);
	
	
	/** Report labels */
	private static String reportTitle = strings[11], pathLabel = strings[40], recordLabel = strings[47];

	/** Error messages */
	private static String errorKey = strings[34], errorMessage = strings[20], mismatchLabel = strings[29], errorLabel = strings[30], emptyMessage = strings[41], countLabel = strings[32], dataLabel = strings[48];
}
