package unnamed;

import java.util.ArrayList;
import java.util.List;

class ClassSetConfig
{

	/**
	 * classes in the set
	 */
	protected List<Class<? extends Plugin>> classes;
	/**
	 * associated handler
	 */
	protected Messages handler;

	/**
	 * optional name or key for the action
	 */
	protected String name;
	/**
	 * Construct and configure list of classes.
	 * 
	 * @param classes
	 *        classes in the set
	 * @param actionHandler
	 *        associated event handler
	 * @param actionName
	 *        name or key for event
	 */
	ClassSetConfig (List<Class<? extends Plugin>> classes,
		Messages actionHandler,
		String actionName)
	{
		configure(classes, actionHandler, actionName);
	}

	/**
	 * Construct and configure list of
	 * single class.
	 * 
	 * @param classe
	 *        single class
	 * @param actionHandler
	 *        associated event handler
	 * @param actionName
	 *        name or key for action event
	 */
	ClassSetConfig (Class<? extends Plugin> classe,
		Messages actionHandler,
		String actionName)
	{
		List<Class<? extends Plugin>> classes =
			new ArrayList<Class<? extends Plugin>>();
		classes.add(classe);
		configure(classes, actionHandler, actionName);
	}

	/**
	 * Construct and configure list of classes without a name.
	 * 
	 * @param classes
	 *        classes in the set
	 * @param actionHandler
	 *        associated event handler
	 */
	ClassSetConfig (List<Class<? extends Plugin>> classes,
		Messages actionHandler)
	{
		configure(classes, actionHandler, null);
	}

	/**
	 * Configure list of classes. Set associated event handler. Set name
	 * or key for event.
	 * 
	 * @param classes
	 *        classes in the set
	 * @param actionHandler
	 *        associated event handler
	 * @param actionName
	 *        name or key for event
	 */
	public void configure (List<Class<? extends Plugin>> classes,
		Messages actionHandler,
		String actionName)
	{
		this.classes = classes;
		this.handler = actionHandler;
		this.name = actionName;
	}

	/**
	 * get list of classes in set
	 * 
	 * @return List of classes
	 */
	public List<Class<? extends Plugin>> getClasses ()
	{
		return classes;
	}

	/**
	 * set list of classes
	 * 
	 * @param classes
	 */
	public void setClasses (List<Class<? extends Plugin>> classes)
	{
		this.classes = classes;
	}

	/**
	 * get associated event handler
	 * 
	 * @return event handler
	 */
	public Messages getHandler ()
	{
		return handler;
	}

	/**
	 * set associated event handler
	 * 
	 * @param handler
	 */
	public void setHandler (Messages handler)
	{
		this.handler = handler;
	}

}
