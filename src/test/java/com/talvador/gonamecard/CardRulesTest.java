package com.talvador.gonamecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Parcel;

import com.talvador.gonamecard.card.Card;
import com.talvador.gonamecard.card.CardInfoValidator;
import com.talvador.gonamecard.card.CardManager;
import com.talvador.gonamecard.card.SocialStruct;
import com.talvador.gonamecard.resource.ResourceProvider;
import com.talvador.gonamecard.resource.XmlParser;
import com.talvador.gonamecard.ui.AvatarElement;
import com.talvador.gonamecard.ui.CardView;
import com.talvador.gonamecard.ui.Element;
import com.talvador.gonamecard.ui.ElementFactory;
import com.talvador.gonamecard.ui.ImageElement;
import com.talvador.gonamecard.ui.MementoInterface;
import com.talvador.gonamecard.ui.SocialElement;
import com.talvador.gonamecard.ui.TextElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rules the card jobs rest on: card files, undo, the element factory and the input checks. */
@RunWith(RobolectricTestRunner.class)
public class CardRulesTest {
	Context ctx;

	@Before
	public void freshStore() {
		ctx = RuntimeEnvironment.getApplication();
		CardManager.getInstance().releaseDatabase();
		CardView.init(ctx);
		CardManager.getInstance().init(ctx);
	}

	@Test
	public void savedCardParsesBackWithItsElementsAndValues() {
		CardManager manager = CardManager.getInstance();
		Card card = manager.getCard("temp_business_0_conf.xml", 4097);
		card.setId(manager.buildId());
		TextElement name = (TextElement) card.getElementByType(204);
		name.setText("Bo Wu");
		name.setTextColor(0xff112233);
		name.setBackgroundColor(Color.YELLOW);
		((TextElement) card.getElementByType(205)).setText("bo@example.com");
		((SocialElement) card.getElementByType(216)).setSocialLinked("http://weibo.example/bo");
		assertTrue(manager.saveCardSynchronized(card, 4098));

		Card back = manager.getCard(card.getId());
		assertEquals(card.getCardElement().getChildCount(), back.getCardElement().getChildCount());
		assertEquals("Bo Wu", back.getName());
		assertEquals("bo@example.com", back.getCardInfo(205)[0]);
		TextElement name2 = (TextElement) back.getElementByType(204);
		assertEquals(0xff112233, name2.getTextColor());
		assertEquals(Color.YELLOW, name2.getBackgroundColor());
		assertTrue(name2.isTextBold());
		assertEquals(name.getTextSize(), name2.getTextSize(), 0.01f);
		assertEquals(name.getLeft(), name2.getLeft(), 1);
		assertEquals(name.getBottom(), name2.getBottom(), 1);
		SocialStruct link = (SocialStruct) back.getAllSocialInfo().get(0);
		assertEquals(SocialElement.SocialType.SINAWEIBO, link.mSocialType);
		assertEquals("http://weibo.example/bo", link.mLinked);
		assertTrue(back.getElementByType(215) instanceof AvatarElement);
		assertTrue(((ImageElement) back.getElementByType(215)).getDrawable() instanceof BitmapDrawable);
		assertEquals("Bo Wu", manager.queryCardName(card.getId()));
	}

	@Test
	public void mementoUndoesTextAndImageChanges() {
		Card card = CardManager.getInstance().getCard("temp_simple_0_conf.xml", 4097);
		TextElement text = (TextElement) card.getElementByType(201);
		ImageElement avatar = (ImageElement) card.getElementByType(215);
		long textBefore = text.getHashCode(), avatarBefore = avatar.getHashCode();
		BitmapDrawable picture = (BitmapDrawable) avatar.getDrawable();
		MementoInterface textMemento = text.createMemento(), avatarMemento = avatar.createMemento();

		text.setText("5550000");
		text.setTextSize(40);
		text.setTextColor(Color.RED);
		text.setBorderWidth(3);
		text.layout(text.getLeft() + 20, text.getTop(), text.getRight() + 20, text.getBottom());
		avatar.setImageBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		avatar.mirrorHorizontal();
		avatar.setBorderColor(Color.BLUE);
		assertNotEquals(textBefore, text.getHashCode());
		assertNotEquals(avatarBefore, avatar.getHashCode());

		text.restoreMemento(textMemento);
		avatar.restoreMemento(avatarMemento);
		assertEquals(textBefore, text.getHashCode());
		assertEquals("", text.getText());
		assertEquals(avatarBefore, avatar.getHashCode());
		assertEquals(picture, avatar.getDrawable());
	}

	@Test
	public void theEditorsSavedStateKeepsASocialFieldsTitle() {
		Card card = CardManager.getInstance().getCard("temp_business_0_conf.xml", 4097);
		((SocialElement) card.getCardElement().findElementById(10)).setSocialTitle("Pat on Weibo");
		Bundle state = new Bundle();
		card.saveInstanceState(state);
		Parcel parcel = Parcel.obtain(); // the state as the system keeps it for a screen it recreates
		state.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Bundle restored = Bundle.CREATOR.createFromParcel(parcel);
		restored.setClassLoader(Card.class.getClassLoader());
		card.restoreInstanceState(restored);
		assertEquals("Pat on Weibo", ((SocialElement) card.getCardElement().findElementById(10)).getSocialTitle());
	}

	@Test
	public void aCardWithoutVersionIsReadAfterItsTip() {
		Card card = XmlParser.parser(ctx, new ResourceProvider(ctx), "<Card id=\"9\" style=\"simple\"><CardElement/></Card>".getBytes());
		assertEquals(9, card.getId());
		assertEquals(ctx.getString(R.string.tips_0004), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void factoryBuildsOneElementKindPerType() {
		Class<?>[] kinds = { TextElement.class, ImageElement.class, AvatarElement.class, SocialElement.class };
		int[] codes = { 213, 214, 215, 216 };
		for (int i = 0; i < kinds.length; i++) {
			Element e = ElementFactory.createElement(Element.ElementType.valueOf(i), ctx, null);
			assertEquals(kinds[i], e.getClass());
			assertEquals(codes[i], e.getType());
		}
		assertNull(ElementFactory.createElement(Element.ElementType.CARDELEMENT, ctx, null));
	}

	@Test
	public void validatorsAcceptOnlyWellFormedInput() {
		assertTrue(CardInfoValidator.validateName(" Ann "));
		assertFalse(CardInfoValidator.validateName("   "));
		assertFalse(CardInfoValidator.validateName(null));
		assertTrue(CardInfoValidator.validateEmail(""));
		assertTrue(CardInfoValidator.validateEmail(" ann.lee@mail.example.com "));
		assertFalse(CardInfoValidator.validateEmail("ann@mail"));
		assertTrue(CardInfoValidator.validateAccount("ann2024"));
		assertFalse(CardInfoValidator.validateAccount("20242024"));
		assertFalse(CardInfoValidator.validateAccount("ann"));
		assertFalse(CardInfoValidator.validateDomain("ann-lee"));
		assertTrue(CardInfoValidator.validatePassword("p@ss!"));
		assertFalse(CardInfoValidator.validatePassword("two words"));
		assertTrue(CardInfoValidator.validateSecurityCode("a1B2"));
		assertFalse(CardInfoValidator.validateSecurityCode("a1 2"));
	}
}
