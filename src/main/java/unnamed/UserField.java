package unnamed;

/**
 * The user data of a licence that the licence dialog shows.
 */
public enum UserField {
	USER_NAME,
	USER_MAIL,
	USER_COMPANY
}
