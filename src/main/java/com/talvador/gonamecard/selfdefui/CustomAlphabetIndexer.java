package com.talvador.gonamecard.selfdefui;

import android.util.SparseIntArray;
import android.widget.SectionIndexer;

import com.talvador.gonamecard.data.ListViewItemStruct;

import java.text.Collator;
import java.util.ArrayList;

/**
 * Sections are the single characters of the source. An item belongs to a section when its first
 * character compares equal under a PRIMARY collator, which ignores case and accents. The data set
 * must be sorted in section order and hold ListViewItemStruct items.
 */
public class CustomAlphabetIndexer implements SectionIndexer {
	
	protected CharSequence source;
	
	private Collator collator;
	private SparseIntArray positionCache;
	protected ArrayList dataSet;
	private int sourceLength;
	private String sections[];
	
	public CustomAlphabetIndexer(ArrayList dataSet, CharSequence sectionSource){
		this(sectionSource);
		this.dataSet = dataSet;
	}

	public CustomAlphabetIndexer(CharSequence source){
		this.source = source;
		this.sourceLength = source.length();
		this.sections = new String[sourceLength];
		for(int i = 0; i < sourceLength ; i++){
			sections[i] = Character.toString(this.source.charAt(i));
		}
		
		positionCache = new SparseIntArray(sourceLength);
		collator = Collator.getInstance();
		collator.setStrength(Collator.PRIMARY);
	}
	
	/**
	 * compare the first character of the target with the section.
	 * @param target
	 * 			the string element extracted from data set during the searching algorithm.
	 * @param sectionName
	 * 			the string element representing current section
	 * @return
	 * 		the collator comparison result, 0 if they match
	 */
	protected int compareSections(String target,String sectionName){
		//an empty target is compared as a single space
		String item = target.length() == 0?" ":target.substring(0, 1);
		return collator.compare(item, sectionName);
	}
	
	public String getFirstItemString(){
		String result = null;
		if(source != null){
			result = Character.toString(source.charAt(getSectionForPosition(0)));
		}
		return result;
	}

	/**
	 * Returns the first position whose item falls in the section, found by binary search starting
	 * at the previous section's cached position. Index 0 always gives 0, and indices past the end
	 * are clamped to the last section. If nothing matches, the result is where the section would
	 * be inserted, which can be dataSet.size(). Results are cached per character until setDataSet.
	 */
	@Override
	public int getPositionForSection(int sectionIndex) {
		int result = 0;
		
		SparseIntArray cache = positionCache;
		
		if(source != null && dataSet != null && sectionIndex > 0){
			if(sectionIndex >= sourceLength){
				sectionIndex = sourceLength - 1;
			}
			
			int count = dataSet.size();

			int start = 0,end = count;
			char sectionChar = source.charAt(sectionIndex);
			String section = Character.toString(sectionChar);
			
			//First, we find the cache.
			int range = cache.get(sectionChar,Integer.MIN_VALUE);
			
			if(Integer.MIN_VALUE != range){
				if(range >= 0){
					return range;//no need to search,cache contains exactly the same range value.
				}else{
					end = -range;//we can at most search the first occur of the section.
				}
			}
			
			//Then start from the cached position of the previous section, if any
			if(sectionIndex > 0){
				range = cache.get(source.charAt(sectionIndex - 1),Integer.MIN_VALUE);
				if(range != Integer.MIN_VALUE){
					start = Math.abs(range);
				}
			}
			
			
			//then perform binary search
			int middle = (start + end)/2;
			String targetSection;
			while(middle < end){
				targetSection = ((ListViewItemStruct)(dataSet.get(middle))).onGetCompareString();
				if(targetSection != null){
					int c = compareSections(targetSection,section);
					if(c != 0){
						if(c < 0){
							start = middle + 1;
							if(start >= count){
								middle = count;
								break;
							}
						}else{
							end = middle;
						}
					}else{
						// On a match the search keeps narrowing to the left, so the first matching
						// item is returned.
						if(start == middle){
							break;
						}else{
							end = middle;
						}
					}
					middle = (start + end)/2;
				}else if(middle == 0){
					//donot advance forward if middle is already the first element and the string is null
					break;
				}else{
					// A null compare string steps back one item instead of halving the range.
					middle--;
				}
			}
			
			result = middle;
			cache.put(sectionChar, result);
		}
		return result;
	}

	/**
	 * Index of the first section matching the item's first character, or 0 if none matches. The
	 * position must lie inside the data set.
	 */
	@Override
	public int getSectionForPosition(int position) {
		int result = 0;
		if(dataSet != null && dataSet.size() > 0){
			ListViewItemStruct item = (ListViewItemStruct)(dataSet.get(position));
			String targetSection = item.onGetCompareString();
			String section;
			for(int i = 0; targetSection != null && i < sourceLength; i++){
				section = Character.toString(source.charAt(i));
				if(0 == compareSections(targetSection,section)){
					result = i;
					break;
				}
			}
		}
		
		return result;
	}

	@Override
	public Object[] getSections() {
		return sections;
	}
	
	/**
	 * Cached positions belong to the old data, so the cache is cleared.
	 */
	public void setDataSet(ArrayList dataSet){
		this.dataSet = dataSet;
		positionCache.clear();
	}

	public interface onIndexerCompare {
		
		/**
		 * @return the string used to index the current object within the list
		 */
		String onGetCompareString();
	}
}
