package unnamed;

/** The topics of the web-socket bridge that the program knows by name. */
public class KnownTopics {

	public static final Topic _3DX = new Topic("3dx", "3DX");

	public static final Topic MYSURVEY = new Topic("mysurvey", "MySurvey");
}
