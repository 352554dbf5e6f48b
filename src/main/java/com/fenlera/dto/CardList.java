/*
 * Groups CardGroup entries into four lists taken from their own keys. Gson is the only thing that
 * fills them, since the class has no setters.
 */
package com.fenlera.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CardList implements Serializable
{
	/**
	 * Returns the list read from dpcgRecommender; there is no separate discount key.
	 */
	public List<CardGroup> getDpcgDiscount()
	{
		return dpcgRecommender;
	}

	/**
	 * Returns the list read from dpcgNonRecommender.
	 */
	public List<CardGroup> getDpcgNonDiscount()
	{
		return dpcgNonRecommender;
	}

	public List<CardGroup> getPrcgNonRecommender()
	{
		return prcgNonRecommender;
	}

	public List<CardGroup> getPrcgRecommender()
	{
		return prcgRecommender;
	}

	private static final long serialVersionUID = -8741065900921514482L;

	/**
	 * Each of the four lists is null when its key is absent from the reply.
	 */
	@SerializedName("dpcgRecommender")
	private List<CardGroup> dpcgRecommender;

	@SerializedName("dpcgNonRecommender")
	private List<CardGroup> dpcgNonRecommender;

	@SerializedName("prcgRecommender")
	private List<CardGroup> prcgRecommender;

	@SerializedName("prcgNonRecommender")
	private List<CardGroup> prcgNonRecommender;
}
