/*
 * Lets a tab read its parent's column count, whatever the parent's type.
 */
package com.renlavex.sapio.commons.exemplar.definition.datatype.layout.blueprint;

interface HasColumnSpan
{
    Integer getColumnSpan();
}
