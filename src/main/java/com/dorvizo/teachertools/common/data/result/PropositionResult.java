package com.dorvizo.teachertools.common.data.result;

import com.dorvizo.teachertools.common.data.model.Proposition;

import java.util.List;

/**
 * A Result subtype holding a list of Proposition and a checked flag. Its accessors keep Book
 * names, so getBooks and getBook return propositions, while the setter is named setPropositions.
 */
public class PropositionResult extends Result {
	private List<Proposition> info;
	
	private int ischecked;

	public List<Proposition> getBooks() {
		return info;
	}

	public void setPropositions(List<Proposition> books) {
		this.info = books;
	}

	/**
	 * Builds the names from each entry's getTopic, one per entry, in list order.
	 */
	public String[] getPropositionNames() {
		String[] names = new String[info.size()];
		int index = 0;
		for (Proposition b : info) {
			names[index] = b.getTopic();
			index++;
		}
		return names;
	}

	public Proposition getBook(int position) {
		return info.get(position);
	}

	public String getBookId(int position) {
		return String.valueOf(info.get(position).getId());
	}

	public int getIschecked() {
		return ischecked;
	}

	public void setIschecked(int ischecked) {
		this.ischecked = ischecked;
	}

	
}
