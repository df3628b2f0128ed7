// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.datatype.datatypelayout;

import java.io.Serializable;

/** A component placed on a layout tab (a form, a tab group, ...), with its placement values. */
public abstract class DataTypeLayoutComponent implements Serializable {
	private static final long serialVersionUID = 1L;

	private String componentName;
	private String displayName;
	private String parentTabName;
	private int order;
	private int column;
	private int columnSpan;
	private int height;
	private boolean hideHeading;
	private boolean collapsed;
	private boolean hideIfNoData;
	private boolean hideHeaderIcon;

	protected DataTypeLayoutComponent(String componentName, String displayName) {
		this.componentName = componentName;
		this.displayName = displayName;
	}

	public String getComponentName() {
		return componentName;
	}

	public void setComponentName(String componentName) {
		this.componentName = componentName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/** Name of the layout tab this component was put on; null until it is put on a tab. */
	public String getParentTabName() {
		return parentTabName;
	}

	public void setParentTabName(String parentTabName) {
		this.parentTabName = parentTabName;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public int getColumn() {
		return column;
	}

	public void setColumn(int column) {
		this.column = column;
	}

	public int getColumnSpan() {
		return columnSpan;
	}

	public void setColumnSpan(int columnSpan) {
		this.columnSpan = columnSpan;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public boolean isHideHeading() {
		return hideHeading;
	}

	public void setHideHeading(boolean hideHeading) {
		this.hideHeading = hideHeading;
	}

	public boolean isCollapsed() {
		return collapsed;
	}

	public void setCollapsed(boolean collapsed) {
		this.collapsed = collapsed;
	}

	public boolean isHideIfNoData() {
		return hideIfNoData;
	}

	public void setHideIfNoData(boolean hideIfNoData) {
		this.hideIfNoData = hideIfNoData;
	}

	public boolean isHideHeaderIcon() {
		return hideHeaderIcon;
	}

	public void setHideHeaderIcon(boolean hideHeaderIcon) {
		this.hideHeaderIcon = hideHeaderIcon;
	}

	/**
	 * Shared builder steps for components; each sets a value on the component under construction
	 * (null numbers are skipped) and build() hands that component out.
	 */
	@SuppressWarnings("unchecked")
	public abstract static class Builder<C extends DataTypeLayoutComponent, B extends Builder<C, B>> {
		protected final C component;

		protected Builder(C component) {
			this.component = component;
		}

		public B componentName(String componentName) {
			component.setComponentName(componentName);
			return (B) this;
		}

		public B displayName(String displayName) {
			component.setDisplayName(displayName);
			return (B) this;
		}

		public B order(Integer order) {
			if (order != null) {
				component.setOrder(order);
			}
			return (B) this;
		}

		public B column(Integer column) {
			if (column != null) {
				component.setColumn(column);
			}
			return (B) this;
		}

		public B columnSpan(Integer columnSpan) {
			if (columnSpan != null) {
				component.setColumnSpan(columnSpan);
			}
			return (B) this;
		}

		public B height(Integer height) {
			if (height != null) {
				component.setHeight(height);
			}
			return (B) this;
		}

		public B hideHeading(boolean hideHeading) {
			component.setHideHeading(hideHeading);
			return (B) this;
		}

		public B isCollapsed(boolean collapsed) {
			component.setCollapsed(collapsed);
			return (B) this;
		}

		public C build() {
			return component;
		}
	}
}
