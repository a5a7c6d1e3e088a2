package unnamed;

/** The topics of the web-socket bridge that the program knows by name; a topic's name is its id. */
public class KnownTopics {

	/**
	 * The leading underscore is needed because a Java name cannot start with a digit.
	 */
	public static final Topic _3DX = new Topic("3d", "3d");

	public static final Topic MYSURVEY = new Topic("survey", "survey");
}
