package com.renlavex.sapio.commons.exemplar.tag.interfaces;

/**
 * Defines a protocol-based tag component for a 
 * {@link PathExtension} into the Rules Engine.
 * <p>
 * See {@link AbstractTagComponent} for details
 * about utilizing the class.
 */
public interface ProtocolKey
extends AbstractTagKeyComponent {


}
