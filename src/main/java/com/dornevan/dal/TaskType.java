/*
 * Plain data holder for one task type with no logic of its own. It is either built empty and
 * filled through the setters, or built in one call with every field, and each getter returns
 * exactly what was last stored. Nothing validates the ids, colors or image values, and nothing
 * keeps the fields consistent with each other.
 */
package com.dornevan.dal;

/**
 * A type of task of the company (a work order type, for instance), with how it is shown.
 */
public class TaskType {

	private int taskTypeId;
	private int taskTypeNumber;
	private String container;
	private boolean allDayTask;
	private int companyId;
	private String internalType;
	/**
	 * A boxed Integer, unlike the other numeric fields, so it can hold null for no value;
	 * assigning a null getContainerId() to an int throws NullPointerException. estimatedTime and
	 * userId behave the same way.
	 */
	private Integer containerId;
	private String description;
	private Integer estimatedTime;
	private String notes;
	private boolean enabled;
	private boolean workOrder;
	private String user;
	/**
	 * A single char; an object made with the no-argument constructor holds the zero char here
	 * until setOrigin is called.
	 */
	private char origin;
	private int priority;
	private String resourceImageBig;
	private String resourceImageSmall;
	private String taskTypeColor;
	private Integer userId;

	/**
	 * Leaves every field at its Java default: 0 for ints, false for booleans, null for strings and
	 * boxed Integers, and the zero char for origin.
	 */
	public TaskType() {
	}

	/**
	 * Parameters follow the field declaration order, and the is-prefixed booleans are stored in
	 * allDayTask, enabled and workOrder. Many neighbouring parameters share a type, as in the runs
	 * of Strings and ints, so two swapped arguments still compile; keep this order in step with
	 * every caller when a field is added or moved.
	 */
	public TaskType(int taskTypeId, int taskTypeNumber, String container, boolean isAllDayTask, int companyId,
			String internalType, Integer containerId, String description, Integer estimatedTime, String notes,
			boolean isEnabled, boolean isWorkOrder, String user, char origin, int priority, String resourceImageBig,
			String resourceImageSmall, String taskTypeColor, Integer userId) {
		this.taskTypeId = taskTypeId;
		this.taskTypeNumber = taskTypeNumber;
		this.container = container;
		this.allDayTask = isAllDayTask;
		this.companyId = companyId;
		this.internalType = internalType;
		this.containerId = containerId;
		this.description = description;
		this.estimatedTime = estimatedTime;
		this.notes = notes;
		this.enabled = isEnabled;
		this.workOrder = isWorkOrder;
		this.user = user;
		this.origin = origin;
		this.priority = priority;
		this.resourceImageBig = resourceImageBig;
		this.resourceImageSmall = resourceImageSmall;
		this.taskTypeColor = taskTypeColor;
		this.userId = userId;
	}

	public int getTaskTypeId() {
		return taskTypeId;
	}

	public void setTaskTypeId(int taskTypeId) {
		this.taskTypeId = taskTypeId;
	}

	public int getTaskTypeNumber() {
		return taskTypeNumber;
	}

	public void setTaskTypeNumber(int taskTypeNumber) {
		this.taskTypeNumber = taskTypeNumber;
	}

	public String getContainer() {
		return container;
	}

	public void setContainer(String container) {
		this.container = container;
	}

	/**
	 * Boolean fields use is-prefixed getters with plain set-prefixed setters, the JavaBeans naming
	 * form for boolean properties.
	 */
	public boolean isAllDayTask() {
		return allDayTask;
	}

	public void setAllDayTask(boolean allDayTask) {
		this.allDayTask = allDayTask;
	}

	public int getCompanyId() {
		return companyId;
	}

	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}

	public String getInternalType() {
		return internalType;
	}

	public void setInternalType(String internalType) {
		this.internalType = internalType;
	}

	public Integer getContainerId() {
		return containerId;
	}

	public void setContainerId(Integer containerId) {
		this.containerId = containerId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Integer getEstimatedTime() {
		return estimatedTime;
	}

	public void setEstimatedTime(Integer estimatedTime) {
		this.estimatedTime = estimatedTime;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isWorkOrder() {
		return workOrder;
	}

	public void setWorkOrder(boolean workOrder) {
		this.workOrder = workOrder;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public char getOrigin() {
		return origin;
	}

	public void setOrigin(char origin) {
		this.origin = origin;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public String getResourceImageBig() {
		return resourceImageBig;
	}

	public void setResourceImageBig(String resourceImageBig) {
		this.resourceImageBig = resourceImageBig;
	}

	public String getResourceImageSmall() {
		return resourceImageSmall;
	}

	public void setResourceImageSmall(String resourceImageSmall) {
		this.resourceImageSmall = resourceImageSmall;
	}

	public String getTaskTypeColor() {
		return taskTypeColor;
	}

	public void setTaskTypeColor(String taskTypeColor) {
		this.taskTypeColor = taskTypeColor;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}
}
